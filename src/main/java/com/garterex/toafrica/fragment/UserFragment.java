/*
 * Shows the user tab, switching between a logged-in header and a login prompt depending on whether
 * CommonConstants holds a user info bean. The login state is checked when the view is built and
 * again on every resume, and hideRelaLayout applies it to the two header layouts. The presenter
 * supplies the list adapter through setListAdapter after the activity is created. The buttons open
 * the login or "more" screen. When logged in, list row 0 opens the order list; when logged out,
 * any row opens login.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.MoreActivity;
import com.garterex.toafrica.activity.OrderListActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.presenter.UserPresenter;
import com.garterex.toafrica.view.IUserView;
import com.squareup.picasso.Picasso;

public class UserFragment extends BaseFragment<UserPresenter> implements IUserView,View.OnClickListener, AdapterView.OnItemClickListener {

    private Button bt_user_login;
    private Button bt_user_more;
    private RelativeLayout rl_user_notlogin,rl_user_login;
    private TextView tv_user_account,tv_user_name,tv_user_tcoin;
    private ImageView iv_user_pic;
    private ListView lv_user;
    /**
     * Cached login state, recomputed in onCreateView and onResume from the user info bean.
     */
    private boolean isLogin=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The user counts as logged in only when a user info bean is present.
        if(CommonConstants.getUserInfoBean()!=null){
            isLogin=true;
        }else{
            isLogin=false;
        }

        View fragmentView = inflater.inflate(R.layout.user_home_fragment, container,false);

        bt_user_more=(Button)fragmentView.findViewById(R.id.bt_user_more);
        rl_user_notlogin=(RelativeLayout)fragmentView.findViewById(R.id.rl_user_notlogin);
        bt_user_login=(Button)fragmentView.findViewById(R.id.bt_user_login);
        rl_user_login = (RelativeLayout)fragmentView.findViewById(R.id.rl_user_login);
        iv_user_pic= (ImageView)fragmentView.findViewById(R.id.iv_user_pic);
        tv_user_account = (TextView)fragmentView.findViewById(R.id.tv_user_account);
        tv_user_name=  (TextView)fragmentView.findViewById(R.id.tv_user_name);
        tv_user_tcoin = (TextView)fragmentView.findViewById(R.id.tv_user_tcoin);

        bt_user_more.setOnClickListener(this);
        bt_user_login.setOnClickListener(this);

        // Called before lv_user is bound; this is fine because hideRelaLayout only touches the
        // header views.
        hideRelaLayout();

        lv_user=(ListView)fragmentView.findViewById(R.id.lv_user);
        lv_user.setOnItemClickListener(this);

        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created after the view exists, so its setListAdapter callback finds
        // lv_user already bound.
        presenter = new UserPresenter(this, layoutInflater);
        presenter.setListAdapter();

    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
        lv_user.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bt_user_login:
                toLogin();
                break;
            case R.id.bt_user_more:
                toMore();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The id check makes only the user list react to item clicks.
        if(adapterView.getId()==R.id.lv_user){

            if(isLogin){
                switch (position){
                    // Only the first row has an action; other rows do nothing while logged in.
                    case 0: toOrderList(); break;
                }
            }else{
                toLogin();
            }
        }
    }

    private void toLogin(){
        Intent i = new Intent(getActivity(), UserLoginByPhoneActivity.class);
        startActivity(i);
    }

    private void toMore(){
        Intent i = new Intent(getActivity(),MoreActivity.class);
        startActivity(i);
    }

    private void toOrderList(){
        Intent i = new Intent(getActivity(), OrderListActivity.class);
        startActivity(i);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecked on every resume, so returning from the login screen switches the header.
        if(CommonConstants.getUserInfoBean()!=null){
            isLogin=true;
        }else{
            isLogin=false;
        }

        hideRelaLayout();

    }

    /**
     * Shows one header layout and hides the other, based on isLogin. The null checks skip the work
     * when the view fields are not bound yet.
     */
    public void hideRelaLayout(){
        if(isLogin){
            if(rl_user_notlogin!=null){
                rl_user_notlogin.setVisibility(View.GONE);
                rl_user_login.setVisibility(View.VISIBLE);

                Picasso picasso = Picasso.get();
                // Turns off Picasso's debug source indicators, then loads the avatar resized to
                // 150 by 150 and center-cropped into iv_user_pic.
                picasso.setIndicatorsEnabled(false);
                picasso.load("http://i1.xiachufang.com/image/600/84432cd8a0cb11e3b4a6e0db5512b209.jpg").resize(150,150).centerCrop().into(iv_user_pic);

                tv_user_account.setText(CommonConstants.getUserInfoBean().getUserName());
                tv_user_name.setText(CommonConstants.getUserInfoBean().getFirstName());
                // The coin balance is shown with a "T-coin:" prefix.
                tv_user_tcoin.setText("T-coin:" + CommonConstants.getUserInfoBean().getTcoin());
            }
        }else{
            if(rl_user_login!=null){
                rl_user_login.setVisibility(View.GONE);
                rl_user_notlogin.setVisibility(View.VISIBLE);
            }
        }

    }

}
