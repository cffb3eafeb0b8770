/*
 * Shows one appeal record: the id comes from the launching Intent, the record is fetched from the
 * server with it, and the screen is filled in once the reply carries code 200. initView binds the
 * views and click listeners, initVariables gives the two picture grids their adapters, and
 * fetchData starts the request. onResponse parses the record into appealLog, and loadInfo copies
 * it onto the views. The adapters hold the same picUrls and refusePicUrls lists as the activity,
 * so loadInfo fills those lists in place and then notifies the adapters.
 */
package com.evsatro.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.runfastpeisong.R;
import com.evsatro.base.BaseActivity;
import com.evsatro.global.GlobalVariables;
import com.evsatro.http.JSONCallBack;
import com.evsatro.http.UrlConstants;
import com.evsatro.image.GlideImageEngine;
import com.evsatro.image.ImageLoader;
import com.evsatro.model.AppealLog;
import com.evsatro.util.CommonFuncKt;
import com.evsatro.util.CommonUtils;
import com.evsatro.views.MyGridView;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;

/**
 * 申述详情
 */
public class AppealDetailActivity extends BaseActivity implements View.OnClickListener {
    // 标题栏
    private ImageButton btnBack;            // 返回按钮
    private TextView tvTitle;               // 标题

    // 顶部布局
    private LinearLayout llAuditTime;
    /**
     * Audit time row. loadInfo hides the whole row when the record has no audit time.
     */
    private TextView tvAuditTime;
    private TextView tvStatus;              // 申述状态
    private TextView tvInformation;         // 申述信息
    private TextView tvAppealTime;          // 申述时间
    private TextView tvCourierName;         // 申述人
    private TextView tvBackup;              // 申述上传补充说明
    private MyGridView gvPic;                 // 申述上传附件
    private PicAdapter adapter;
    /**
     * PicAdapter is given this exact instance, so the list must be changed in place. Assigning a
     * new list would leave the grid showing the old one.
     */
    private ArrayList<String> picUrls = new ArrayList<>();          // 上传图片url的集合
    private MyGridView gvRefuseImg;
    private PicAdapter refusePicAdapter;
    /**
     * Filled from the comma-separated refusal images and shown in gvRefuseImg, the same way
     * picUrls feeds gvPic.
     */
    private ArrayList<String> refusePicUrls = new ArrayList<>();    // 拒绝图片url的集合

    // 订单信息布局
    private ConstraintLayout clOrderInfo;
    private View viewGetDot;
    private TextView tvGetName;
    private TextView tvGetTel;
    private TextView tvGetAddress;
    private View viewCustomerDot;
    private TextView tvCustomerName;
    private TextView tvCustomerTel;
    private TextView tvCustomerAddress;
    private LinearLayout llGet, llCustomer;
    private LinearLayout llTradeNo, llComment;
    private TextView tvTradeNo;             // 订单编号
    private TextView tvCreateTime;          // 下单时间
    private TextView tvMoney;               // 配送金额
    private TextView tvDesc;                // 商品名称
    private TextView tvComment;             // 评论
    /**
     * Made visible only after a reply with code 200, so a failed request leaves the details
     * hidden.
     */
    private LinearLayout llContent;

    /**
     * Sent as the "log_id" query parameter. initVariables overwrites this empty default with the
     * Intent extra; getStringExtra gives null if the extra is absent.
     */
    private String log_id = "";
    /**
     * Stays null until a successful reply is parsed. loadInfo and the phone-number clicks in
     * onClick both read it.
     */
    private AppealLog appealLog;

    @Override
    protected void initView() {
        // The layout has to be set before any findViewById call, or every lookup below returns
        // null.
        setContentView(R.layout.activity_appeal_detail);

        // 标题栏
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        // 顶部布局
        llAuditTime = (LinearLayout) findViewById(R.id.ll_audit_time);
        tvAuditTime = (TextView) findViewById(R.id.tv_audit_time);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvInformation = (TextView) findViewById(R.id.tv_information);
        tvAppealTime = (TextView) findViewById(R.id.tv_appeal_time);
        tvCourierName = (TextView) findViewById(R.id.tv_courier_name);
        tvBackup = (TextView) findViewById(R.id.tv_backup);
        gvPic = (MyGridView) findViewById(R.id.gv_pic);
        gvRefuseImg = (MyGridView) findViewById(R.id.gvRefuseImg);

        // 订单信息布局
        viewGetDot = findViewById(R.id.view_get_dot);
        tvGetName = (TextView) findViewById(R.id.tv_get_name);
        tvGetTel = (TextView) findViewById(R.id.tv_get_tel);
        llGet = (LinearLayout) findViewById(R.id.ll_get);
        tvGetAddress = (TextView) findViewById(R.id.tv_get_address);
        viewCustomerDot = findViewById(R.id.view_customer_dot);
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvCustomerTel = (TextView) findViewById(R.id.tv_customer_tel);
        llCustomer = (LinearLayout) findViewById(R.id.ll_customer);
        tvCustomerAddress = (TextView) findViewById(R.id.tv_customer_address);
        clOrderInfo = (ConstraintLayout) findViewById(R.id.cl_order_info);
        tvTradeNo = (TextView) findViewById(R.id.tv_trade_no);
        llTradeNo = (LinearLayout) findViewById(R.id.ll_trade_no);
        tvCreateTime = (TextView) findViewById(R.id.tv_create_time);     // 下单时间
        tvMoney = (TextView) findViewById(R.id.tv_money);                // 配送金额
        tvDesc = (TextView) findViewById(R.id.tv_desc);                  // 商品名称
        tvComment = (TextView) findViewById(R.id.tv_comment);
        llComment = (LinearLayout) findViewById(R.id.ll_comment);
        llContent = (LinearLayout) findViewById(R.id.ll_content);

        // All three listeners go to onClick, which tells the views apart by id.
        btnBack.setOnClickListener(this);
        tvCustomerTel.setOnClickListener(this);
        tvGetTel.setOnClickListener(this);

        tvTitle.setText("申述详情");
    }

    @Override
    protected void initVariables() {
        log_id  = getIntent().getStringExtra("log_id");

        // Relies on gvPic and gvRefuseImg already being bound by initView. Each adapter starts
        // with an empty list, so the grids show nothing until loadInfo adds URLs.
        adapter = new PicAdapter(this, picUrls);
        gvPic.setAdapter(adapter);

        refusePicAdapter = new PicAdapter(this, refusePicUrls);
        gvRefuseImg.setAdapter(refusePicAdapter);
    }

    @Override
    protected void fetchData() {
        getAppealInfo();
    }

    /**
     * 获取申述详情信息
     */
    private void getAppealInfo() {
        // The dialog is dismissed at the start of every callback path, whether the request fails,
        // the reply is null, or the reply is parsed.
        showProgressDialog();
        OkHttpUtils
                .get()
                .url(UrlConstants.GET_APPEAL_INFO)
                .headers(CommonUtils.getHeader())
                .addParams("log_id", log_id)
                .tag(AppealDetailActivity.class)
                .build()
                .execute(new JSONCallBack() {
                    // A transport failure only shows a toast. llContent stays hidden and appealLog
                    // stays null.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        CommonUtils.toast("网络异常");
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        dismissProgressDialog();
                        // A null body is reported with the same message as a network failure.
                        if (response == null) {
                            CommonUtils.toast("网络异常");
                            return;
                        }
                        // fastjson's getIntValue gives 0 when "code" is missing, so such a reply
                        // takes the error branch and toasts the server message.
                        int code = response.getIntValue("code");
                        if (code != 200) CommonUtils.toast(response.getString("message"));
                        else {
                            // 获取成功
                            llContent.setVisibility(View.VISIBLE);
                            // The "data" field is read back as a JSON string and mapped onto
                            // AppealLog's properties.
                            appealLog = JSON.parseObject(response.getString("data"), AppealLog.class);
                            loadInfo();
                        }
                    }
                });
    }

    /**
     * 加载数据
     */
    private void loadInfo() {
        llAuditTime.setVisibility(TextUtils.isEmpty(appealLog.getAudit_time()) ? View.GONE : View.VISIBLE);
        tvAuditTime.setText(appealLog.getAudit_time());
        // Status codes are compared as strings. "1" shows green approved, "2" shows orange
        // pending, and "3" shows red rejected with the server's reason. Any other value matches no
        // case and leaves the status badge and information text as the layout set them.
        switch (appealLog.getState()) {
            case "1":
                // 已通过
                tvStatus.setText("已通过");
                tvStatus.setTextColor(CommonFuncKt.colorResources(R.color.text_green));
                tvStatus.setBackgroundResource(R.drawable.bg_corner_2dp_light_green);
                tvInformation.setText("您的申述已通过，罚款已返还至账户");
                break;
            case "2":
                // 待处理
                tvStatus.setText("待处理");
                tvStatus.setTextColor(CommonFuncKt.colorResources(R.color.text_orange));
                tvStatus.setBackgroundResource(R.drawable.bg_corner_2dp_light_yellow);
                tvInformation.setText("您的申述已提交，待管理员审核");
                break;
            case "3":
                // 已拒绝
                tvStatus.setText("已拒绝");
                tvStatus.setTextColor(CommonFuncKt.colorResources(R.color.text_red));
                tvStatus.setBackgroundResource(R.drawable.bg_corner_2dp_light_red);
                // Unlike the other two states, the rejected message is not fixed text but the
                // reason returned with the record.
                tvInformation.setText(appealLog.getRefuse_reason());
                break;
        }
        tvAppealTime.setText(appealLog.getAppeal_time());
        // The appellant name comes from the logged-in user held globally, not from the appeal
        // record.
        tvCourierName.setText(GlobalVariables.INSTANCE.getUser().getUser_name());
        tvBackup.setText(appealLog.getBackup());

        if (!TextUtils.isEmpty(appealLog.getBackup_img())) {
            // 多张图片以逗号分隔
            // The list is extended in place rather than replaced, because the adapter holds this
            // same list instance; "a.jpg,b.jpg" adds two URLs. Nothing clears the list first, so
            // each call of loadInfo appends again.
            picUrls.addAll(Arrays.asList(appealLog.getBackup_img().split(",")));
            adapter.notifyDataSetChanged();
        }
        // Refusal images use the same comma split and in-place append as the backup images. For
        // example, "x.png" adds one URL to refusePicUrls.
        if (!TextUtils.isEmpty(appealLog.getRefuseImg())) {
            refusePicUrls.addAll(Arrays.asList(appealLog.getRefuseImg().split(",")));
            refusePicAdapter.notifyDataSetChanged();
        }
        // 是否有订单信息
        if (appealLog.getShow_order().equals("1")) {
            // 有订单信息
            llTradeNo.setVisibility(View.VISIBLE);
            tvTradeNo.setText(appealLog.getTrade_no());
            clOrderInfo.setVisibility(View.VISIBLE);
            llComment.setVisibility(View.GONE);
        }else {
            llTradeNo.setVisibility(View.GONE);
            clOrderInfo.setVisibility(View.GONE);
            llComment.setVisibility(View.VISIBLE);
            tvComment.setText(appealLog.getComment());
        }
        // Empty names and addresses are shown as "-". Empty phone numbers are shown as blank text,
        // so nothing appears to tap.
        tvGetName.setText(TextUtils.isEmpty(appealLog.getGet_name()) ? "-" : appealLog.getGet_name());
        tvGetTel.setText(TextUtils.isEmpty(appealLog.getGet_tel()) ? "" : appealLog.getGet_tel());
        tvGetAddress.setText(TextUtils.isEmpty(appealLog.getGet_address()) ? "-" : appealLog.getGet_address());
        tvCustomerName.setText(TextUtils.isEmpty(appealLog.getCustomer_name()) ? "-" : appealLog.getCustomer_name());
        tvCustomerTel.setText(TextUtils.isEmpty(appealLog.getCustomer_tel()) ? "" : appealLog.getCustomer_tel());
        tvCustomerAddress.setText(TextUtils.isEmpty(appealLog.getCustomer_address()) ? "-" : appealLog.getCustomer_address());
        tvCreateTime.setText(appealLog.getCreate_time());
        tvMoney.setText(appealLog.getMoney());
        tvDesc.setText(appealLog.getDesc());
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id. Only the back button and the two phone fields are
        // registered for clicks.
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.tv_customer_tel) {
            // Dials the number stored in appealLog, not the text shown on screen, so an empty
            // number is passed on as it stands.
            CommonUtils.call(this, appealLog.getCustomer_tel());
        } else if (id == R.id.tv_get_tel) {
            CommonUtils.call(this, appealLog.getGet_tel());
        }
    }

    /**
     * 自定义GridView的adapter
     */
    private class PicAdapter extends BaseAdapter {
        /**
         * The list held by the activity, not a copy. getCount and getItem read it live, so new
         * URLs appear after notifyDataSetChanged.
         */
        private ArrayList<String> picList;
        private Context mContext;

        public PicAdapter(Context context, ArrayList<String> pics) {
            this.picList = pics;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return picList.size();
        }

        @Override
        public Object getItem(int position) {
            return picList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Standard view recycling: a new row is inflated and its holder stored as the tag, and
         * recycled rows reuse the holder found through getTag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_pic, null);
                holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
                holder.btnDelete = (ImageButton) convertView.findViewById(R.id.btn_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ImageLoader.loadImageFromHttp(parent.getContext(), picList.get(position), R.drawable.ic_loading, holder.ivPic);
            // The shared upload layout has a delete button. It is hidden here because this screen
            // only displays pictures.
            holder.btnDelete.setVisibility(View.GONE);
            // holder is assigned in two branches, so it is not effectively final and the lambda
            // cannot capture it. This copy can be captured.
            ViewHolder finalHolder = holder;
            // Opens the full-screen browser over the whole list, starting at the tapped position
            // and locked to portrait. For example, tapping the second cell opens the browser at
            // index 1.
            holder.ivPic.setOnClickListener(view -> {
                MNImageBrowser.with(mContext)
                        .setCurrentPosition(position)
                        .setImageEngine(new GlideImageEngine())
                        .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                        .setImageList(picList)
                        .show(finalHolder.ivPic);
            });
            return convertView;
        }

        class ViewHolder {
            ImageView ivPic;
            ImageButton btnDelete;
        }
    }

    /**
     * Loads the URL with Glide into a new ImageView and shows that view as the entire content of a
     * plain Dialog.
     */
    private void lookLargeImg(String imgUrl) {
        ImageView imageView = new ImageView(this);
        Glide.with(this)
                .load(imgUrl)
                .into(imageView);

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(imageView);
        dialog.show();
    }
}
