/*
 * Shows an account menu and routes each row to its screen or to logout. initView sets the back
 * button from the ExtraHasBack extra and some APP_CID values, and shows the book, cart and order
 * rows only under matching config settings. Logout clears AppShareData.userId, broadcasts the
 * AppShareData.userinfo action with tag 1, then leaves by one of several paths chosen by APP_CID
 * and the tab setup. onActivityResult runs a similar exit that also clears the stored password.
 */
package tsou.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouProtocolActivity;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TsouConfig;
import tsou.lib.config.TypeConstant;
import tsou.lib.util.Skip;
import tsou.lib.util.TabManager;
import tsou.lib.util.HelpClass;

public class PersonalCenterActivity extends TsouProtocolActivity implements View.OnClickListener {

    private RelativeLayout mMaterialLayout,mShoppingLayout,mOrderLayout,
            mCommentLayout,mCollectLayout,mChangePasswordLayout,mLogoutLayout,mBookLayout;
    /**
     * Reused by several branches of onClick; the cart, order and logout branches declare a local
     * Intent that shadows it.
     */
    private Intent intent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center);
        initView();
    }


    private void initView() {
        mMainTitleView.setText(R.string.personal_center);
        // The back button appears only when the caller passed ExtraHasBack true, but the app ids
        // checked next force it visible.
        if(getIntent().getBooleanExtra("ExtraHasBack",false))
            mMainLeftView.setVisibility(View.VISIBLE);
        else
            mMainLeftView.setVisibility(View.GONE);
        if (HelpClass.isEqual(TsouConfig.APP_CID,"1724")) {
            mMainLeftView.setVisibility(View.VISIBLE);
        }
        if (TsouConfig.APP_CID.equals("1262")||TsouConfig.APP_CID.equals("1285")){
            mMainLeftView.setVisibility(View.VISIBLE);
        }
        mBookLayout = (RelativeLayout) findViewById(R.id.my_book);
        // The book row gets a listener only when it is shown.
        if (TsouConfig.HAS_BOOK){
            mBookLayout.setVisibility(View.VISIBLE);
            mBookLayout.setOnClickListener(this);
        }else {
            mBookLayout.setVisibility(View.GONE);
        }
        mMaterialLayout = (RelativeLayout) findViewById(R.id.my_material);
        mShoppingLayout = (RelativeLayout) findViewById(R.id.my_shopping);
        mOrderLayout = (RelativeLayout) findViewById(R.id.my_order);
        mCommentLayout = (RelativeLayout) findViewById(R.id.my_message_comment);
        mCollectLayout = (RelativeLayout) findViewById(R.id.my_collect);
        mChangePasswordLayout = (RelativeLayout) findViewById(R.id.change_password);
        mLogoutLayout = (RelativeLayout) findViewById(R.id.my_logout);
        
        // These rows always get listeners; shopping and order rows get theirs only in the SHOPPING
        // category below.
        mMaterialLayout.setOnClickListener(this);
        mCommentLayout.setOnClickListener(this);
        mCollectLayout.setOnClickListener(this);
        mChangePasswordLayout.setOnClickListener(this);
        mLogoutLayout.setOnClickListener(this);
        if(TsouConfig.APP_CATEGORY==TsouConfig.Category.SHOPPING){
            mShoppingLayout.setVisibility(View.VISIBLE);
            mShoppingLayout.setOnClickListener(this);
            mOrderLayout.setVisibility(View.VISIBLE);
            mOrderLayout.setOnClickListener(this);
        }else{
            mShoppingLayout.setVisibility(View.GONE);
            mOrderLayout.setVisibility(View.GONE);
        }
        findViewById(R.id.my_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    	// Built on every click, though only the share branch uses it.
    	Skip skip = new Skip(this);
        if (v.getId() == R.id.my_material) {
            intent = new Intent(this, EditUserInfoActivity.class);
            intent.putExtra("ExtraTitle", getString(R.string.my_material));
            startActivity(intent);

        } else if (v.getId() == R.id.my_shopping) {//我的购物车
            Intent intent = new Intent(mContext,MainShopcartActivity.class);
            intent.putExtra("ExtraHasBack", true);
            startActivity(intent);

        } else if (v.getId() == R.id.my_order) {//我的订单
            Intent intent = new Intent(mContext,MainOrderActivity.class);
            intent.putExtra("ExtraHasBack", true);
            startActivity(intent);

        } else if (v.getId() == R.id.my_message_comment) {
            intent = new Intent(this, MainCommentActivity.class);
            intent.putExtra("ExtraTitle", "我的评论");
            intent.putExtra("Extra", "person");
            intent.putExtra("ExtraHasBack", true);
            startActivity(intent);

        } else if (v.getId() == R.id.change_password) {
            intent = new Intent(this, EditPasswordActivity.class);
            startActivity(intent);

        } else if (v.getId() == R.id.my_logout) {
            // Clearing userId first means the settings screen's personal row now sends taps to
            // LoadOrRegister.
            AppShareData.userId = "";
            Intent userInfoIntent = new Intent(AppShareData.userinfo);
            userInfoIntent.putExtra("tag", 1);
            mContext.sendBroadcast(userInfoIntent);

            // APP_CID 1329 just closes; 205 logs out of the mTencent session and stays here; as a
            // bottom-tab page opened without ExtraHasBack, the current tab is re-pointed at
            // LoadOrRegister and restarted; otherwise LoadOrRegister opens and this screen closes.
            if (TsouConfig.APP_CID.equals("1329")) {
                finish();
            }else if (TsouConfig.APP_CID.equals("205")){
            	StaticConstant.mTencent.logout(this);
            }else if(TsouConfig.HOME_HAS_BOTTOM_TAB&&!getIntent().getBooleanExtra("ExtraHasBack", false)){
                TabManager tm = TabManager.instance();
                Intent intent = new Intent(this, LoadOrRegister.class)
                .putExtra("Extra", LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS)
                .putExtra("DATA", PersonalCenterActivity.class);
                // TabSpac is an inner class, so an instance needs the TabManager via tm.new.
                tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac("item", intent));
                tm.startTabActivity(tm.getCurPosition());
            }else{
                Intent intent = new Intent(this, LoadOrRegister.class)
                        .putExtra("ExtraHasBack", true);
                startActivity(intent);
                finish();
            }
        } else if (v.getId() == R.id.my_collect) {
            intent = new Intent(this, MainCollectionActivity.class);
            intent.putExtra("ExtraTitle", getString(R.string.my_collect));
            startActivity(intent);

        } else if (v.getId() == R.id.my_share) {
			// Opens the share list through Skip with the SHARE type, ID_0 and an empty third
			// argument.
			skip.skipToListActivity(TypeConstant.SHARE,TypeConstant.ID_0, "", getString(R.string.my_share));
        }else if (v.getId() == R.id.my_book) {
        	intent = new Intent(this, MainBookActivity.class);
        	intent.putExtra("ExtraTitle", getString(R.string.my_book));
        	startActivity(intent);
        	
        }
    }

    /**
     * Runs for any request and result code and clears both userId and passWord, then takes the
     * same exits as logout, except that no broadcast is sent and the final branch passes
     * TASK_SPECIAL_PERSONAL and changePassword true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppShareData.userId = "";
        AppShareData.passWord = "";
        if (TsouConfig.APP_CID.equals("1329")) {
            finish();
        }else if (TsouConfig.APP_CID.equals("205")){
        	StaticConstant.mTencent.logout(this);
        }else if(TsouConfig.HOME_HAS_BOTTOM_TAB&&!getIntent().getBooleanExtra("ExtraHasBack", false)){
            TabManager tm = TabManager.instance();
            Intent intent = new Intent(this, LoadOrRegister.class)
            .putExtra("Extra", LoadOrRegister.TASK_CHANGE_MAIN_TAB_BY_CLASS)
            .putExtra("DATA", PersonalCenterActivity.class);
            tm.setTabSpac(tm.getCurPosition(), tm.new TabSpac("item", intent));
            tm.startTabActivity(tm.getCurPosition());
        }else{
            Intent intent = new Intent(mContext, LoadOrRegister.class)
                    .putExtra("Extra", LoadOrRegister.TASK_SPECIAL_PERSONAL)
                    .putExtra("ExtraHasBack", true);
            intent.putExtra("changePassword",true);
            startActivity(intent);
            finish();
        }
    }

}
