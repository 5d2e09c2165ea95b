package com.zalvonix.jiaogeniu.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;

/**
 * Builds and shows platform dialogs. Every method has already called show() when it returns the
 * dialog.
 */
public class FanweMessage {
	private Context context = null;
	/**
	 * FwMessage的构造函数
	 * @param context 上下文
	 */
	public FanweMessage(Context context) {
		this.context = context;
	}
	/**
	 * 弹出显示数据信息
	 * @param title_id 消息抬头（HTML）的id
	 * @param message_id 消息内容（HTML）的id
	 * 
	 * @return 返回Dialog 以便于进一步操作
	 */
	public Dialog alert(int title_id, int message_id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title_id);
		builder.setMessage(message_id);
		// This button only closes the dialog; no caller callback is run.
		builder.setNegativeButton("确定", new Dialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
	/**
	 * 弹出显示数据信息
	 * @param title 消息抬头（纯文本）字符串
	 * @param message 消息内容（纯文本）字符串
	 * @return 返回Dialog 以便于进一步操作
	 */
	public Dialog alert(CharSequence title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton("确定", new Dialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
	/**
	 * 弹出显示数据信息
	 * @param title_id 消息抬头（HTML）的id
	 * @param message_id 消息内容（HTML）的id
	 * @param positiveListener 确定时调用
	 * @param negativeListener 取消时调用
	 * @return 返回Dialog 以便于进一步操作
	 */
	public Dialog confirm(int title_id,int message_id,DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title_id);
		builder.setMessage(message_id);
		// Add the button
		builder.setPositiveButton("确定", positiveListener );
		builder.setNegativeButton("取消", negativeListener);
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
	
	/**
	 * 弹出显示数据信息
	 * @param title 消息抬头（纯文本）字符串
	 * @param message 消息内容（纯文本）字符串
	 * @param positiveListener 确定时调用
	 * @param negativeListener 取消时调用
	 * @return 返回Dialog 以便于进一步操作
	 */
	public Dialog confirm(CharSequence title, CharSequence message,DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// Add the button
		builder.setPositiveButton("确定", positiveListener);
		builder.setNegativeButton("取消", negativeListener);
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
	/**
	 * 显示一个读去条页面
	 * @param messageid 消息名称（HTML）
	 * @return 返回Dialog 以便于进一步操作
	 */
	public Dialog showLoading(int messageid) {
		Dialog mdialog=new Dialog(context, R.style.selectorDialog);
		View mcontentview = View.inflate(context, R.layout.center_progress,
				null);
		TextView tv_progress= (TextView) mcontentview.findViewById(R.id.tv_progress);
		// The int overload treats its argument as a string resource id, while the String overload
		// shows the text as given.
		tv_progress.setText(messageid);
		mdialog.setContentView(mcontentview);
		mdialog.show();
		// Called after show(); the back key can close the loading dialog.
		mdialog.setCancelable(true);
		return mdialog;
	}
	
	public Dialog showLoading(String message) {
		Dialog mdialog=new Dialog(context,R.style.selectorDialog);
		View mcontentview = View.inflate(context, R.layout.center_progress,
				null);
		TextView tv_progress= (TextView) mcontentview.findViewById(R.id.tv_progress);
		tv_progress.setText(message);
		mdialog.setContentView(mcontentview);
		mdialog.show();
		mdialog.setCancelable(true);
		return mdialog;
	}
	/**
	 * 显示消息
	 * @param titleid 消息抬头（HTML）的id
	 * @param messageid 消息内容（HTML）的id
	 * @return 返回Dialog 以便于进一步操作
	 */
	public Dialog showMsg(int titleid, int messageid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// A title id of 0 means no title is set.
		if (titleid != 0) {
			builder.setTitle(titleid);
		}
		builder.setMessage(messageid);
		AlertDialog mdialog = builder.create();
		mdialog.show();
		return mdialog;
	}
	/**
	 * 显示消息
	 * @param title 消息抬头（纯文本）字符串
	 * @param message 消息内容（纯文本）字符串
	 * @return 返回Dialog 以便于进一步操作
	 */
	public Dialog showMsg(CharSequence title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != "") {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		AlertDialog mdialog = builder.create();
		mdialog.show();
		return mdialog;
	}
	/**
	 * 自定义消息显示的内容的UI
	 * @param titleid 消息抬头（HTML）的id
	 * @param view 自定义消息内容的视图
	 * @param positiveListener 确定时调用
	 * @param negativeListener 取消时调用
	 * @return 返回Dialog 以便于进一步操作 
	 */
	public Dialog showView(
			int titleid,
			View view,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (titleid != 0) {
			builder.setTitle(titleid);
		}
		builder.setView(view);
		// Add the button
		builder.setPositiveButton("确定", positiveListener);
		builder.setNegativeButton("取消", negativeListener);
		AlertDialog mdialog = builder.create();
		mdialog.show();
		return mdialog;
	}
	/**
	 * 自定义消息显示的内容的UI
	 * @param title 消息抬头（纯文本）字符串
	 * @param view 自定义消息内容的视图
	 * @param positiveListener 确定时调用
	 * @param negativeListener 取消时调用
	 * @return 返回Dialog 以便于进一步操作 
	 */
	public Dialog showView(
			CharSequence title,
			View view,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != "") {
			builder.setTitle(title);
		}
		builder.setView(view);
		// Add the button
		builder.setPositiveButton("确定", positiveListener);
		builder.setNegativeButton("取消", negativeListener);
		AlertDialog mdialog = builder.create();
		mdialog.show();
		return mdialog;
	}	
	/**
	 * 显示一个取消条页面
	 * @param message 消息名称（HTML）
	 * @param cancellstener 取消和确定按钮的点击监听
	 * @return 返回Dialog 以便于进一步操作
	 */
	public Dialog showCancelDialog(String message, View.OnClickListener cancellstener) {
		Dialog mdialog=new Dialog(context);
		// A window feature must be requested before setContentView.
		mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View mcontentview = View.inflate(context, R.layout.alert_dialog_cancel,
				null);
		TextView tv_progress= (TextView) mcontentview.findViewById(R.id.txt_dlg_cancel_content);
		tv_progress.setText(message);
		
		LinearLayout ll_dlg_cancel_cancel = (LinearLayout) mcontentview.findViewById(R.id.ll_dlg_cancel_cancel);
		LinearLayout ll_dlg_cancel_confirm = (LinearLayout) mcontentview.findViewById(R.id.ll_dlg_cancel_confirm);
		
		// Both buttons share one listener, which tells them apart by the clicked view's id.
		ll_dlg_cancel_cancel.setOnClickListener(cancellstener);
		ll_dlg_cancel_confirm.setOnClickListener(cancellstener);
		
		
		mdialog.setContentView(mcontentview);
		mdialog.show();
		// Order matters: in the platform Dialog, setCanceledOnTouchOutside(true) also turns
		// cancelable back on, so swapping these two lines changes whether back closes the dialog.
		mdialog.setCancelable(false);
		mdialog.setCanceledOnTouchOutside(true);
		return mdialog;
	}
	/**手机优惠券验证
	 * 设置优惠券对话框
	 * 
	 * @param title 对话框标题
	 * @param clickListener 取消和确定按钮的点击监听
	 * @return 返回Dialog 以便于进一步操作
	 */
	public Dialog showCouponDialog(String title, View.OnClickListener clickListener) {
		Dialog mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View mContentView = View.inflate(context,
				R.layout.alert_dialog_orange, null);

		TextView tv_title = (TextView) mContentView
				.findViewById(R.id.tv_title_alert_dialog_orange);
		tv_title.setText(title);

		EditText et_context = (EditText) mContentView
				.findViewById(R.id.tv_content_alert_dialog_context);

		LinearLayout cancel = (LinearLayout) mContentView.findViewById(R.id.ll_dlg_conpon_cancel);
		LinearLayout confirm = (LinearLayout) mContentView.findViewById(R.id.ll_dlg_conpon_confirm);

		// As with showCancelDialog, one listener serves both buttons and must check the view id.
		cancel.setOnClickListener(clickListener);
		confirm.setOnClickListener(clickListener);

		mDialog.setContentView(mContentView);
		mDialog.show();
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(true);
		
		// The window exists only after setContentView/show, so its size is set last. The width is
		// a fixed 400 px, and the height wraps the content.
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = 400;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().setAttributes(params);
        
		return mDialog;
	}
}
