/*
 * Adds a new traveller or edits an existing one, depending on the int extra "type" (1 adds, 2
 * edits from a serialized TravellerMod extra "tra"). onCreate fills the form, onButtonClick
 * handles the date pickers and the ID-card label, and editnewAction validates the fields before
 * sending either the add or the update request. The add, update and delete requests all end the
 * same way on success: they look up TravellerManageActivity's DataCallBack, ask it to reload, and
 * close this screen. The text of tvAddidcard also acts as a mode flag: whether it still reads
 * R.string.addidcard decides both what a tap on it does and whether saving is allowed.
 */
package com.lc.ltour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.ltour.R;
import com.lc.ltour.conn.TravellerAddAsyPost;
import com.lc.ltour.conn.TravellerDelAsyPost;
import com.lc.ltour.conn.TravellerUpdateAsyPost;
import com.lc.ltour.model.TravellerMod;
import com.lc.ltour.util.OnDataPickerSelectListener;
import com.lc.ltour.util.Utils;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilKeyBoard;
import com.zcx.helper.util.UtilMatches;
import com.zcx.helper.util.UtilToast;

/**
 * 添加出行人 编辑出行人
 */
public class TravellerEditActivity extends BaseActivity {

    @BoundView(R.id.et_cname)
    private EditText etcname;
    @BoundView(R.id.et_engfamily)
    private EditText etengfamily;
    @BoundView(R.id.et_engname)
    private EditText etengname;
    @BoundView(R.id.tvbirthday)
    private TextView tvbirthday;
    @BoundView(R.id.et_phonenum)
    private EditText etphonenum;

    @BoundView(R.id.et_idnum)
    private EditText etIdnum;
    @BoundView(R.id.tvidate)
    private TextView tvIdate;
    @BoundView(R.id.rl_idate)
    private RelativeLayout rlIdate;
    @BoundView(R.id.rl_idnum)
    private RelativeLayout rlIdnum;
    @BoundView(R.id.tv_addidcard)
    private TextView tvAddidcard;

    /**
     * 是否编辑 1-添加 2-编辑
     */
    private int type;
    /**
     * Server id of the traveller, set only in edit mode from the passed TravellerMod; the update
     * and delete requests both send it.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContenViewAndBack(R.layout.activity_travelleredit, R.string.my_travller);
        // Passes 10 for the Chinese name and 30 for each English name part to the base class's
        // getInputFilter.
        etcname.setFilters(getInputFilter(10));
        etengfamily.setFilters(getInputFilter(30));
        etengname.setFilters(getInputFilter(30));

        Intent intent=getIntent();
        // A missing extra defaults to 1, so an Intent without "type" opens the add form.
        type=intent.getIntExtra("type",1);
        if(type==2){
            setTitleName(R.string.travller_edit);
            TravellerMod tra= (TravellerMod) intent.getSerializableExtra("tra");
            // If the edit extra is null, the form stays blank and id stays null, although the
            // title still reads as editing.
            if(tra!=null){
                id=tra.id;
                etcname.setText(tra.name);
                etengfamily.setText(tra.engfamilyname);
                etengname.setText(tra.engname);

                // The birthday view shows a hint until a date is set; the darker color marks a
                // real value, and editnewAction treats the hint text itself as "no birthday
                // chosen".
                if(!TextUtils.isEmpty(tra.birthday)) {
                    tvbirthday.setText(tra.birthday);
                    tvbirthday.setTextColor(ContextCompat.getColor(context, R.color.black33));
                }
                etphonenum.setText(tra.phonenum);
                // The ID number and expiry rows are shown only when the traveller already has an
                // ID number.
                if(!TextUtils.isEmpty(tra.idnum)) {
                    rlIdnum.setVisibility(View.VISIBLE);
                    rlIdate.setVisibility(View.VISIBLE);
                    etIdnum.setText(tra.idnum);
                    tvIdate.setText(tra.idate);
                }
                // Changing this label away from R.string.addidcard turns a later tap on it into a
                // delete, and it also lets the ID-card check in editnewAction pass.
                tvAddidcard.setText(R.string.delcylk);
            }
        }
        setAppCallBack(new DataCallBack());
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                editnewAction();
                break;
            case R.id.tv_addidcard://出行人证件
                String addidcard=tvAddidcard.getText().toString();
                // While the label still reads "add ID card", a tap opens MyProEditActivity with
                // proType 4. Otherwise the tap deletes this traveller using the stored id.
                if(addidcard.equals(getString(R.string.addidcard))) {
                    startActivity(new Intent(this, MyProEditActivity.class).putExtra("proType", 4));//身份证信息
                }else{
                    travellerDelAsyPost.id=id;
                    travellerDelAsyPost.execute(context);
                }
                break;
            case R.id.rl_idate:
           case R.id.tvbirthday:
                    //键盘消失
                    UtilKeyBoard.closeKeybord(etcname);
                    UtilKeyBoard.closeKeybord(etengfamily);
                    UtilKeyBoard.closeKeybord(etengname);
                    UtilKeyBoard.closeKeybord(etphonenum);
                    UtilKeyBoard.closeKeybord(etIdnum);
                // Both the birthday view and the expiry row share one picker, and the clicked
                // view's id decides which field the chosen date goes into.
                Utils.showDataPicker2(this,new OnDataPickerSelectListener(){
                    @Override
                    public void onDateSelect(String date) {
                        if(view.getId()==R.id.tvbirthday){
                            long birthday= Utils.str2longTime2(date);
                            // Rejects a birthday later than now. For example, a date a year from
                            // today gives a positive difference, so a toast appears and the shown
                            // birthday stays as it was.
                            if(birthday - System.currentTimeMillis() > 0){
                                UtilToast.show("你出生在未来吗？");
                            }else {
                                tvbirthday.setText(date);
                                tvbirthday.setTextColor(ContextCompat.getColor(context, R.color.black33));
                            }
                        }else{
                            long yxq= Utils.str2longTime2(date);
                            // An expiry date earlier than now is rejected, so an expired document
                            // can't be entered.
                            if(yxq - System.currentTimeMillis() < 0) {
                                UtilToast.show("有效期已过期");
                            } else {
                                tvIdate.setText(date);
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 编辑信息
     */
    private void editnewAction() {
        try {
            String cname = etcname.getText().toString();
            String engfamily = etengfamily.getText().toString();
            String engname = etengname.getText().toString();
            String birthday = tvbirthday.getText().toString();
            String idnum = etIdnum.getText().toString();
            String idate = tvIdate.getText().toString();
            // The checks run in order and only the first failure is reported: a name and a
            // birthday first, then a valid mobile number, an added ID card, a non-empty ID number
            // and expiry, and finally a well-formed ID number. Any exception while reading or
            // sending is caught and only printed.
            if (TextUtils.isEmpty(cname) || birthday.equals(getString(R.string.hint_pleasesel))) {
                UtilToast.show(R.string.to_notnull);
                return;
            }
            String phonenum = etphonenum.getText().toString();
            String addidcard=tvAddidcard.getText().toString();
            if(!Utils.checkMobile(phonenum)) {
                UtilToast.show(R.string.to_phoneillegal);
            }else if(addidcard.equals(getString(R.string.addidcard))) {
                UtilToast.show(R.string.to_sfzinfo);
            }else if(TextUtils.isEmpty(idnum)||TextUtils.isEmpty(idate)) {
                UtilToast.show(R.string.to_sfzyxq_notnull);
            }else if(!UtilMatches.checkIdentity(idnum)){
                UtilToast.show(R.string.to_idillegal);//证件不合法
            }else{
                // A type other than 1 or 2 passes validation but sends nothing.
                switch (type) {
                    case 1://添加出行人
                       travellerAddAsyPost.user_id=getUserId_2();
                        travellerAddAsyPost.chinese_name=cname;
                        travellerAddAsyPost.birth=birthday;
                        travellerAddAsyPost.phone=phonenum;
                        travellerAddAsyPost.id_card=idnum;
                        travellerAddAsyPost.indate=idate;
                        travellerAddAsyPost.english_surname=engfamily;
                        travellerAddAsyPost.english_name=engname;
                        travellerAddAsyPost.execute(context);
                        break;
                    case 2://编辑出行人
                        // The update request uses its own field names. The English surname and
                        // given name go into zh_surname and zh_name.
                        travellerUpdateAsyPost.id = id;
                        travellerUpdateAsyPost.name = cname;
                        travellerUpdateAsyPost.birth_data = birthday;
                        travellerUpdateAsyPost.mobile = phonenum;
                        travellerUpdateAsyPost.id_card = idnum;
                        travellerUpdateAsyPost.effective_date = idate;
                        travellerUpdateAsyPost.zh_surname = engfamily;
                        travellerUpdateAsyPost.zh_name = engname;
                        travellerUpdateAsyPost.execute(context);
                        break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 添加出行人
     */
    private TravellerAddAsyPost travellerAddAsyPost = new TravellerAddAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String data) throws Exception {
            UtilToast.show(toast);
            try {
                // On success the list screen is asked to reload before this screen closes. If the
                // lookup or the reload throws, the exception is caught and the screen stays open.
                TravellerManageActivity.DataCallBack dataCallBack = getAppCallBack(TravellerManageActivity.class);
                dataCallBack.onData();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * 编辑出行人
     */
    private TravellerUpdateAsyPost travellerUpdateAsyPost = new TravellerUpdateAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String data) throws Exception {
            UtilToast.show(toast);
            try {
                // Same ending as the add request: reload the list screen, then close.
                TravellerManageActivity.DataCallBack dataCallBack = getAppCallBack(TravellerManageActivity.class);
                dataCallBack.onData();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * 删除出行人
     */
    private TravellerDelAsyPost travellerDelAsyPost = new TravellerDelAsyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String data) throws Exception {
            UtilToast.show(toast);
            try {
                // A successful delete also reloads the list screen and closes this one, since the
                // deleted traveller can no longer be edited.
                TravellerManageActivity.DataCallBack dataCallBack = getAppCallBack(TravellerManageActivity.class);
                dataCallBack.onData();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
        /**
         * Registered in onCreate through setAppCallBack, in the same way TravellerManageActivity
         * registers its own DataCallBack, which this class reaches through getAppCallBack.
         */
        public class DataCallBack implements AppCallBack {
            /**
             * Shows the given ID number and expiry in their rows. It does nothing when idnum is
             * empty.
             */
            void onData(String idnum,String idate) {
                if(!TextUtils.isEmpty(idnum)) {
                    rlIdnum.setVisibility(View.VISIBLE);
                    rlIdate.setVisibility(View.VISIBLE);
                    etIdnum.setText(idnum);
                    tvIdate.setText(idate);

                    // Hiding the label and changing its text away from R.string.addidcard means
                    // editnewAction no longer stops with the "add ID card first" message.
                    tvAddidcard.setVisibility(View.GONE);
                    tvAddidcard.setText("add ok");
                }
            }
        }

}
