/*
 * Shows the user's income summary above two detail fragments, gold and money, chosen through the
 * index field and setSelection. getData fetches "grule/yincome" once and fills the summary texts,
 * keeping the response in details for the rate dialog. Tapping the exchange text opens a rule
 * dialog. Tapping the summary text checks the write-storage permission, either directly or through
 * onRequestPermissionsResult, before showincome draws a QR code onto a background image.
 * showincome then writes the result as a JPEG and shares it through the share SDK, whose result
 * shareListener rewards. onActivityResult forwards results to UMShareAPI.
 */
package com.jalmerio.app.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalmerio.app.R;
import com.jalmerio.app.activity.BaseActivity;
import com.jalmerio.app.bean.IncomeDetailsBean;
import com.jalmerio.app.db.DBSharedPreferences;
import com.jalmerio.app.fragment.IncomeGoldDetailsFragment;
import com.jalmerio.app.fragment.IncomeMoneyDetailsFragment;
import com.jalmerio.app.http.AddGoldHttp;
import com.jalmerio.app.http.BaseRequestInfo;
import com.jalmerio.app.http.ReqCallBack;
import com.jalmerio.app.http.RequestInfo;
import com.jalmerio.app.http.RequestManager;
import com.jalmerio.app.utils.AppUtils;
import com.jalmerio.app.utils.MyDialog;
import com.jalmerio.app.utils.MyToast;
import com.jalmerio.app.utils.QRCodeUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class IncomeDetailsActivity extends BaseActivity {
	private Activity activity;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	/**
	 * 0 selects the gold tab and 1 the money tab. setSelection reads this field, so it must be set
	 * before each call.
	 */
	private int index = 0;

	private IncomeGoldDetailsFragment goldDetailsFragment;
	private IncomeMoneyDetailsFragment moneyDetailsFragment;

	private File file;
	/**
	 * This stays null until getData succeeds. Until then the rate dialog keeps its layout's
	 * default title.
	 */
	private IncomeDetailsBean details;
	private boolean isFile = false;

	@BindView(R.id.tv_income_details_total_yesterday)
	TextView tv_yesterday;
	@BindView(R.id.tv_income_details_show)
	TextView tv_show;
	@BindView(R.id.tv_income_details_chenge)
	TextView tv_change;
	@BindView(R.id.tv_gold)
	TextView tv_gold;
	@BindView(R.id.tv_rate)
	TextView tv_rate;
	@BindView(R.id.iv_income_details_jinbi)
	ImageView iv_jinbi;
	@BindView(R.id.iv_income_details_lingqian)
	ImageView iv_lingqian;
	@BindView(R.id.tv_income_details_jinbi)
	TextView tv_jinbi;
	@BindView(R.id.tv_income_details_lingqian)
	TextView tv_lingqian;

	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			MyToast.showCenterShort(activity, "分享成功");
			AddGoldHttp.addGold(activity, 7);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			MyToast.showCenterShort(activity, "分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			MyToast.showCenterShort(activity, "分享取消");
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_details);
		activity = this;
		setOnTitle("收入明细");
		setIBtnLeft(R.drawable.icon_back);

		fragmentManager = getSupportFragmentManager();
		// setSelection needs fragmentManager, so that assignment must come first.
		index = 0;
		setSelection();

		getData();
		// Both views send clicks to this activity's onClick, which lets BaseActivity handle the
		// click first.
		tv_change.setOnClickListener(this);
		tv_show.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tv_change) {
			// A new dialog is inflated on every tap. Its only button just dismisses it.
			View contentView = getLayoutInflater().inflate(R.layout.dialog_rule, null);
			final Dialog dialog = MyDialog.myCenterDialog(activity, contentView);
			TextView tv_sure = contentView.findViewById(R.id.tv_comfirm);
			TextView tv_title = contentView.findViewById(R.id.tv_title);

			if(null!=details){
				// A blank rate leaves an empty value after the label, instead of showing "null".
				tv_title.setText("昨日汇率指数:"+(AppUtils.checkBlankSpace(details.rate)?"":details.rate));
			}
			tv_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else if (v == tv_show) {
			//拥有SDCard权限
			int hasSDCardPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			//没有SDCard权限 申请权限
			if (hasSDCardPermission != PackageManager.PERMISSION_GRANTED) {
				// Request code 10 is matched in onRequestPermissionsResult, which calls showincome
				// once the permission is granted.
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
			} else {
				// The permission is already granted, so the image is built straight away.
				showincome();
			}

		}
	}

	@Override
	public void onClickILeft() {
		super.onClickILeft();
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@OnClick(R.id.fl_income_details_jinbi)
	public void jinbi() {
		// Switches to the gold tab.
		index = 0;
		setSelection();
	}

	@OnClick(R.id.fl_income_details_lingqian)
	public void lingqian() {
		// Switches to the money tab.
		index = 1;
		setSelection();
	}

	//显示分享
	private void showincome() {
		//生成二维码
		Bitmap bitmap = QRCodeUtil.createQRCodeBitmap("http://api.app.example/problem/ureg?id=" +
				DBSharedPreferences.getPreferences().getResultString("id", ""), 750, 750);

		// A new ARGB_8888 bitmap the size of the background is made and the background is copied
		// into it, so the QR code can be drawn on a mutable canvas.
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
		Bitmap newbmp = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newbmp);
		Paint paint = new Paint();
		Rect dst = new Rect(0, 0, bm.getWidth(), bm.getHeight());
		Rect src = new Rect(0, 0, bm.getWidth(), bm.getHeight());
		cv.drawBitmap(bm, src, dst, paint);
		// The QR code is centred horizontally, and its top edge is 470 px above the vertical
		// middle. For example, a 1334 px tall background has its middle at 667, so the 750 px code
		// spans rows 197 to 947.
		cv.drawBitmap(bitmap, (newbmp.getWidth() - bitmap.getWidth()) / 2, newbmp.getHeight() / 2 - 470, paint);
		cv.save();
		cv.restore();

		File dirs = new File("sdcard/jalmerio/");
		if (!dirs.exists()) {
			dirs.mkdirs();
		}
		file = new File("sdcard/jalmerio/register.jpeg");
		// Any earlier image is deleted, so the stream starts on a fresh file.
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 gives JPEG's largest output at the least compression.
			newbmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			// The share sends this file, so nothing is shared without it.
			MyToast.showCenterShort(activity, "分享失败");
			return;
		}

		new ShareAction(activity).withMedia(new UMImage(activity, file))
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
				.setCallback(shareListener).open();
	}

	//获取收入明细
	private void getData() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("uid", DBSharedPreferences.getPreferences().getResultString("id", ""));
		RequestManager.getInstance(activity).requestAsyn("grule/yincome", 0, params, new ReqCallBack<Object>() {
			@Override
			public void onReqSuccess(Object result) {
				// The screen may have been closed, and its views unbound, before the reply.
				if (tv_show == null) return;
				// The first pass reads only errorCode, and the typed parse happens only when that
				// code is 0.
				BaseRequestInfo requestInfo = JSON.parseObject(result.toString(), new TypeReference<BaseRequestInfo>() {});
				if (requestInfo.errorCode == 0) {
					RequestInfo<IncomeDetailsBean> info = JSON.parseObject(result.toString(), new TypeReference<RequestInfo<IncomeDetailsBean>>() {});
					if (null != info.data) {
						details = info.data;
						// Each field falls back to "0" when AppUtils.checkBlankSpace reports it as
						// blank.
						tv_yesterday.setText(AppUtils.checkBlankSpace(info.data.lose_change) ? "0" : info.data.lose_change + "");
						// When money is blank, the amount shows as 0 like the other fields.
						tv_show.setText(AppUtils.checkBlankSpace(info.data.money) ? "累计收入0元 分享赚30金币" : "累计收入" + info.data.money + "元 分享赚30金币");
						String gold_exchange_lgold = AppUtils.checkBlankSpace(info.data.lgold) ? "0" : info.data.lgold;
						String gold_exchange_llose_change = AppUtils.checkBlankSpace(info.data.llose_change) ? "0" : info.data.llose_change;
						// For example, lgold "1000" and llose_change "0.5" produce the text
						// "最后金币（转）零钱结算：1000金币=0.5元".
						tv_change.setText("最后金币（转）零钱结算：" + gold_exchange_lgold + "金币=" + gold_exchange_llose_change + "元");
						tv_gold.setText(AppUtils.checkBlankSpace(info.data.gold) ? "0" : info.data.gold + "");
						tv_rate.setText("兑换比例：" + (AppUtils.checkBlankSpace(info.data.rate_gold) ? "0" : info.data.rate_gold) + "金币=1元");
					}
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {
			}
		});
	}

	/**
	 * Hides every fragment already created, then shows the selected one. Each fragment is added to
	 * the container the first time only and kept afterwards. The selected tab's text is marked
	 * selected, and its indicator turns red while the other turns white.
	 */
	private void setSelection() {
		fragmentTransaction = fragmentManager.beginTransaction();
		hideFragment(fragmentTransaction);
		switch (index) {
			case 0:
				if (null == goldDetailsFragment) {
					goldDetailsFragment = new IncomeGoldDetailsFragment();
					fragmentTransaction.add(R.id.fragment_container_incomedetails, goldDetailsFragment);
				} else {
					fragmentTransaction.show(goldDetailsFragment);
				}
				tv_jinbi.setSelected(true);
				tv_lingqian.setSelected(false);
				iv_jinbi.setBackgroundColor(ContextCompat.getColor(activity, R.color.red));
				iv_lingqian.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.white));
				break;
			case 1:
				if (null == moneyDetailsFragment) {
					moneyDetailsFragment = new IncomeMoneyDetailsFragment();
					fragmentTransaction.add(R.id.fragment_container_incomedetails, moneyDetailsFragment);
				} else {
					fragmentTransaction.show(moneyDetailsFragment);
				}
				tv_jinbi.setSelected(false);
				tv_lingqian.setSelected(true);
				iv_jinbi.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.white));
				iv_lingqian.setBackgroundColor(ContextCompat.getColor(activity, R.color.red));
				break;
		}
		// commit is asynchronous, so the fragment change is applied on a later main-thread pass.
		fragmentTransaction.commit();
	}

	private void hideFragment(FragmentTransaction fragmentTransaction) {
		if (null != goldDetailsFragment) fragmentTransaction.hide(goldDetailsFragment);
		if (null != moneyDetailsFragment) fragmentTransaction.hide(moneyDetailsFragment);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// This is the request code 10 sent from onClick.
		if (requestCode == 10) {
			// An empty grantResults means the request was interrupted, and that case is treated as
			// a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				showincome();
			} else {
				MyToast.showCenterShort(activity, "请允许打操作SDCard");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with the reverse slide animation, but the key event is still
		// passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// UMShareAPI needs this forwarded result to complete the share or login flows it started.
		UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
	}

}
