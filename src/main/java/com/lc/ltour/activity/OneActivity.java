/*
 * Loads the home web app in a WebView with JavaScript, DOM storage and a "myjs" bridge object, and
 * shows an animated loading overlay while each page loads. When the page asks for a photo,
 * doActionForJs stores the requested type and opens the base class's album flow. The chosen path
 * comes back through resultPhotoPath and is uploaded with UpicAsyPost. On success, the returned
 * username is pushed back into the page by calling showMsg or showMsg2, chosen by that stored
 * type. Separately, HTML file inputs go through OpenFileChromeClient into openFileInput and the
 * system chooser, and onActivityResult answers whichever WebView callback is waiting.
 */
package com.lc.ltour.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lc.ltour.R;
import com.lc.ltour.conn.UpicAsyPost;
import com.lc.ltour.dialog.MProgressDialog;
import com.lc.ltour.model.User;
import com.lc.ltour.util.Log;
import com.lc.ltour.util.UtilPermission;
import com.zcx.helper.entity.AppCrop;
import com.zcx.helper.http.AsyCallBack;

import java.io.File;

public class OneActivity extends BasePicActivity {
    private static final String HOMEURL = "https://app-home.example/3g";
    private WebView wv;
    /**
     * Created with the activity on the main thread, so runnables posted to it run on that thread,
     * where the WebView must be touched.
     */
    private Handler mhandler = new Handler();
    /**
     * Written by doActionForJs and read when an upload succeeds: 1 selects showMsg and any other
     * value selects showMsg2. As there is only one field, a second request before the first upload
     * finishes overwrites it.
     */
    private int jstype = 1;
    private MProgressDialog dialog;
    private ImageView ivLoading;
    private TextView tvLoading;

    @Override
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one);

        // Asks for storage read and write access up front, before any album pick or upload of a
        // local file.
        UtilPermission.Permission(this,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);

        JSKit js = new JSKit(this);

        dialog = new MProgressDialog(this);

        ivLoading = findViewById(R.id.iv_loading);
        tvLoading = findViewById(R.id.tv_loading);

        // Loads the loading GIF once into the overlay; onPageStarted and onPageFinished only
        // toggle its visibility.
        Glide.with(this)
                .load(R.drawable.loading2)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivLoading);

        wv = (WebView) findViewById(R.id.wv_main);

        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.addJavascriptInterface(js, "myjs");  //这个myjs是js代码里的window.myjs.XXX()里的myjs
        wv.setWebViewClient(new MyWebViewClient());
        // The WebViewClient is set before the first load, so the home page's own start and finish
        // events already drive the overlay.
        wv.loadUrl(HOMEURL);

        wv.setWebChromeClient(new OpenFileChromeClient());
    }

    /**
     * Public so it can be reached from outside this class; the type is stored before the album
     * opens, because the result arrives asynchronously.
     */
    public void doActionForJs(final int type) {
        Log.i(TAG, "type", type);
        jstype = type;
        startAlbum(null);
    }

    /**
     * One request object is reused for every upload; only its file changes per pick. On success,
     * jstype 1 with username u1 builds javascript:showMsg('u1'), and any other type builds
     * javascript:showMsg2('u1').
     */
    private UpicAsyPost upicAsyPost = new UpicAsyPost(new AsyCallBack<User>() {
        @Override
        public void onSuccess(String toast, int type, final User md) throws Exception {
            Log.e(TAG,"md", md.username);
            mhandler.post(new Runnable() {
                @Override
                public void run() {
                    String strmsg = "";
                    if (jstype == 1) {
                          strmsg = "javascript:showMsg('" + md.username + "')";
                    } else {
                        strmsg = "javascript:showMsg2('" + md.username + "')";
                    }
                    Log.w(TAG,"strmsg",strmsg);
                    wv.loadUrl(strmsg);
                }
            });
        }
    });

    @Override
    protected void resultPhotoPath(ImageView imageView, String s) {
        Log.e(TAG,"s", s);
        // The file must be assigned before execute, since the shared request sends whatever file
        // it currently holds.
        upicAsyPost.file = new File(s);
        upicAsyPost.execute(this);
    }

    @Override
    protected AppCrop getCrop() {
        // Returns a crop setting with cropping on, which the base class reads for the album flow.
        return new AppCrop().setCrop(true);
    }

    @Override
    public void onButtonClick(View v) {
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the home site's pages load here, where the myjs bridge is exposed; any other
            // site opens in the system browser.
            if (Uri.parse(HOMEURL).getHost().equals(Uri.parse(url).getHost())) {
                // Returning true below stops the WebView from loading the URL itself, so same-host
                // pages have to be loaded explicitly here.
                view.loadUrl(url);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            Log.e(TAG,"url", url);
            return true;
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            ivLoading.setVisibility(View.VISIBLE);
            tvLoading.setVisibility(View.VISIBLE);
            // The dot animation starts 300 ms after the overlay appears and then repeats through
            // textRunnable.
            tvLoading.postDelayed(textRunnable,300);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            ivLoading.setVisibility(View.GONE);
            tvLoading.setVisibility(View.GONE);
            // Needed because textRunnable reposts itself; without this, the dots would keep
            // updating the hidden text.
            tvLoading.removeCallbacks(textRunnable);
        }
    }

    /**
     * Adds one dot every 200 ms and strips "..." first, so "Loading..." becomes "Loading" and then
     * "Loading.", cycling through one to three dots.
     */
    private Runnable textRunnable = new Runnable() {
        @Override
        public void run() {
            String text = tvLoading.getText().toString();
            if (text.contains("...")){
                tvLoading.setText(text.replace("...",""));
            }
            tvLoading.append(".");
            tvLoading.postDelayed(textRunnable,200);
        }
    };

    /**
     * Used as the chooser's MIME filter, so only images are offered.
     */
    protected String mUploadableFileTypes = "image/*";
    protected static final int REQUEST_CODE_FILE_PICKER = 51426;
    /**
     * The single-Uri callback serves the older openFileChooser hooks, and the array callback
     * serves onShowFileChooser. Each caller shown passes only one of them.
     */
    protected ValueCallback<Uri> mFileUploadCallbackFirst;
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond;

    // Releases any pending WebView file callback, then opens the system file chooser
    @SuppressLint("NewApi")
    protected void openFileInput(final ValueCallback<Uri> fileUploadCallbackFirst,
                                 final ValueCallback<Uri[]> fileUploadCallbackSecond,
                                 final boolean allowMultiple) {
        if (mFileUploadCallbackFirst != null) {
            mFileUploadCallbackFirst.onReceiveValue(null);
        }
        mFileUploadCallbackFirst = fileUploadCallbackFirst;

        if (mFileUploadCallbackSecond != null) {
            mFileUploadCallbackSecond.onReceiveValue(null);
        }
        mFileUploadCallbackSecond = fileUploadCallbackSecond;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // EXTRA_ALLOW_MULTIPLE exists only from API 18; on older versions, a multiple request
        // falls back to a single pick.
        if (allowMultiple) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }

        intent.setType(mUploadableFileTypes);
        startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE_FILE_PICKER);
    }

    // Hands the picked file (or none, when the chooser is cancelled) to the callback that the page
    // is waiting on.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes go to the superclass, so the base class's album flow
        // still receives its own results.
        if (requestCode != REQUEST_CODE_FILE_PICKER) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        Uri[] uris = null;
        if (resultCode == RESULT_OK && data != null) {
            // A multi-select result carries ClipData, so three picked files give an array of
            // three. A cancelled chooser, or a result with no data, leaves uris null.
            if (data.getClipData() != null) {
                uris = new Uri[data.getClipData().getItemCount()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = data.getClipData().getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                uris = new Uri[]{data.getData()};
            }
        }
        if (mFileUploadCallbackFirst != null) {
            // The single-Uri callback can only take one file, so only the first pick is passed.
            mFileUploadCallbackFirst.onReceiveValue(uris == null ? null : uris[0]);
            // Cleared so a later openFileInput does not answer this callback a second time.
            mFileUploadCallbackFirst = null;
        }
        if (mFileUploadCallbackSecond != null) {
            mFileUploadCallbackSecond.onReceiveValue(uris);
            mFileUploadCallbackSecond = null;
        }
    }

    /**
     * The three openFileChooser overloads are not part of WebChromeClient's public API; older
     * WebView versions call them by name. They chain down to the three-argument form, which
     * ignores the accept type and capture and always asks for one file.
     */
    private class OpenFileChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, null);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, null);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileInput(uploadMsg, null, false);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true commits to calling filePathCallback later, which onActivityResult
            // does with the picked URIs or with null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
                    openFileInput(null, filePathCallback, true);
                } else {
                    openFileInput(null, filePathCallback, false);
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Queries the MediaStore DATA column for the given URI and returns the first row's value. It
     * assumes the loader returns a cursor with at least one row.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
}
