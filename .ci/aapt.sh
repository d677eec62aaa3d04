#!/usr/bin/env bash
# Unpacks the support aars (classes into target/classes, Robolectric's androidx.test ones into target/test-classes) and makes R and target/resources.ap_ with aapt.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/classes target/generated-sources/r target/aar-x
res=() pkgs=()
for aar in target/aar/*.aar; do
    d=target/aar-x/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p target/test-classes
for aar in target/aar-test/*.aar; do
    unzip -p "$aar" classes.jar > target/aar-x/test.jar
    unzip -qo target/aar-x/test.jar -d target/test-classes
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --extra-packages "$extra" -F target/resources.ap_
