/*
 * Personal-profile tab: inflates its layout, binds the header views and menu rows, and refreshes
 * the header from the UserInfo singleton each time it resumes. onCreateView must run first, since
 * initView looks up every view in mView and the refresh writes into those views. The profile block
 * and the settings row open other activities through gotoActivity. The header shows the name,
 * phone, avatar and clerk level, with the level chosen from a numeric clerk type.
 */
package com.valbedor.dayishi.clerk.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.blankj.ALog;
import com.bumptech.glide.Glide;
import com.valbedor.dayishi.clerk.R;
import com.valbedor.dayishi.clerk.common.UserInfo;
import com.valbedor.dyzhlib.widget.CircleImageView;

public class PersonalFragment extends Fragment {
    private View                mView;
    private CircleImageView     mHeadImg;        // 头像
    private TextView            mName;           // 用户名
    private TextView            mType;           // 店员级别
    private TextView            mPhone;          // 手机号
    private ConstraintLayout    mInfo;           // 个人资料

    private SuperTextView       mSetting;        // 设置
    private SuperTextView       mMember;         // 会员等级
    private SuperTextView       mWallet;         // 我的钱包
    private SuperTextView       mCount;          // 消费账单

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView =  inflater.inflate(R.layout.fragment_personal, container, false);
        initView();

        return mView;
    }

    /**
     * Depends on mView already being inflated; calling it earlier would make every findViewById
     * fail on null.
     */
    public void initView() {
        mName           = mView.findViewById(R.id.part_personal_name_tv);
        mType           = mView.findViewById(R.id.part_personal_type_tv);
        mPhone          = mView.findViewById(R.id.part_personal_phone_tv);
        mHeadImg        = mView.findViewById(R.id.part_personal_circle_img);
        mInfo           = mView.findViewById(R.id.fragment_personal_info);

        mSetting        = mView.findViewById(R.id.fragment_personal_setting);
        mMember         = mView.findViewById(R.id.fragment_personal_member);
        mWallet         = mView.findViewById(R.id.fragment_personal_wallet);
        mCount          = mView.findViewById(R.id.fragment_personal_count);

        mInfo.setOnClickListener(new View.OnClickListener() {       // 个人资料
            @Override
            public void onClick(View view) {
                gotoActivity(PersonalInfoActivity.class);
            }
        });
        mWallet.setOnClickListener(new View.OnClickListener() {     // 个人钱包
            @Override
            public void onClick(View view) {

            }
        });
        mCount.setOnClickListener(new View.OnClickListener() {      // 消费账单
            @Override
            public void onClick(View view) {

            }
        });
        mSetting.setOnClickListener(new View.OnClickListener() {    // 系统设置
            @Override
            public void onClick(View view) {
                gotoActivity(PersonalSettingActivity.class);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here and not only at creation means edits made while another activity was in
        // front show up when this tab returns.
        initUserInfo();

        ALog.dTag("TAG_FRAGMENT_PERSONAL", "onResume() executed..",
                UserInfo.Instance());
    }

    public void initUserInfo() {
        UserInfo userInfo = UserInfo.Instance();
        // A null or empty value skips the update, so the view keeps its previous or layout-default
        // text instead of being blanked.
        if (userInfo.getName() != null && !userInfo.getName().equals("")) {
            mName.setText(userInfo.getName());
        }

        if (userInfo.getPhoneNumber() != null && !userInfo.getPhoneNumber().equals("")) {
            mPhone.setText(userInfo.getPhoneNumber());
        }

        if (userInfo.getHeadImageUrl() != null && !userInfo.getHeadImageUrl().equals("")) {
            // Glide.with(activity) ties the image load to the host activity's lifecycle.
            Glide.with(getActivity())
                    .load(userInfo.getHeadImageUrl())
                    .into(mHeadImg);
        }

        // Only 3 maps to 店长; any other value, including 0 or an unexpected code, falls through to
        // 高级营业员. E.g. type 3 gives 店长, type 1 gives 高级营业员.
        int type = userInfo.getClerkType();
        if (type == 3) {
            mType.setText("店长");
        } else {
            mType.setText("高级营业员");
        }
    }

    /**
     * Uses the host activity as the Intent context, so it should only be called while the fragment
     * is attached.
     */
    public void gotoActivity(Class target) {
        startActivity(new Intent(getActivity(), target));
    }
}
