/*
 * Shows a small popup offering to edit or delete one delivery address from a list. Edit converts
 * the address to JSON and starts AddAddrActivity for a result from the host activity. Delete opens
 * a confirmation dialog whose buttons call back into the same onClick. Confirming runs
 * deleteAddrTask, which posts the delete request to the server. On success the task removes the
 * entry at the stored position from the shared list and refreshes the adapter.
 */
package com.zalvonix.jiaogeniu.popupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.activity.AddAddrActivity;
import com.zalvonix.jiaogeniu.adapter.BindAddressListAdapter;
import com.zalvonix.jiaogeniu.common.FanweApplication;
import com.zalvonix.jiaogeniu.entity.DeliveryAddr;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.util.List;

import org.json.JSONObject;

/**
 * 编辑/删除地址窗口 
 */
 public class AddrPopUpWindow extends PopupWindow implements View.OnClickListener {

	private Activity context;
	private View mAddView;
	private TextView add_edit;
	private TextView add_delete;
	 
	private DeliveryAddr deliveryAddr;
	private FanweApplication fanweApp;
	private List<DeliveryAddr> addrList;
	private BindAddressListAdapter adapter;
	
	/**
	 * Index into addrList fixed at construction; the delete success path removes this index, so it
	 * must still point at deliveryAddr when the task finishes.
	 */
	private int position;
	/**
	 * Set only by the delete branch and used by the dialog's cancel and confirm branches and by
	 * the task, so those paths require delete to have been chosen first.
	 */
	private Dialog cancelDialog;
	private Intent intent;  
	
	public AddrPopUpWindow(Activity context,DeliveryAddr deliveryAddr,FanweApplication fanweApp,List<DeliveryAddr> addrList , BindAddressListAdapter adapter, int position) {
		super(context);
		this.context = context;
		this.deliveryAddr =  deliveryAddr;
		this.fanweApp = fanweApp;
		this.addrList = addrList;
		this.adapter = adapter;
		this.position = position;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mAddView = inflater.inflate(R.layout.addr_edit_popup, null);

		add_edit = (TextView) mAddView.findViewById(R.id.add_edit);
		add_delete = (TextView) mAddView.findViewById(R.id.add_delete);
		add_edit.setOnClickListener(this);
		add_delete.setOnClickListener(this);
		
		setContentView(mAddView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take touches and the back key, so it can be dismissed.
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		// Touches that no child consumes reach this listener; lifting a finger anywhere on the
		// popup dismisses it.
		mAddView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP) {
					dismiss();
				}
				// Returns true to consume every touch event on the content view.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_edit:
			dismiss();
			intent = new Intent(context,AddAddrActivity.class);
			JSONObject json = new JSONObject();
			// The address is passed as a JSON string extra under "DeliveryAddrJson" for
			// AddAddrActivity to read.
			JSONReader.ObjectTojson(json, deliveryAddr);
			intent.putExtra("DeliveryAddrJson", json.toString());
			// Request code 1; the result goes to the host activity's onActivityResult, not to this
			// popup.
			context.startActivityForResult(intent, 1);
			break;
		case R.id.add_delete:
			// The popup is closed before the dialog opens, so only the confirmation stays on
			// screen.
			dismiss();
			// This popup is passed as the dialog's listener, which is why the two dialog button
			// ids below are handled in this switch.
			cancelDialog = new FanweMessage(context).showCancelDialog("确定删除该配送地址？", this);
			break;
		// Closes the confirmation without deleting anything.
		case R.id.ll_dlg_cancel_cancel:
			cancelDialog.dismiss();
			break;
		// The confirmation dialog stays open while the task runs and is closed only on success.
		case R.id.ll_dlg_cancel_confirm:
			new deleteAddrTask().execute();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the delete request off the UI thread and reports one of three codes: STATE_FINISH,
	 * STATE_ERROR or -1.
	 */
	class deleteAddrTask extends AsyncTask<String, Integer, Integer> {
		private static final int STATE_ERROR = 0;
		private static final int STATE_FINISH = 1;
		private Dialog dialog;

		@Override
		protected Integer doInBackground(String... params) {
			JSONObject requestJson = new JSONObject();
			try {
				// The request carries the action, the stored user name and password, and the
				// address id.
				requestJson.put("act", "del_addr");
				requestJson.put("email", fanweApp.getUser_name());
				requestJson.put("pwd", fanweApp.getUser_pwd());
				requestJson.put("id", deliveryAddr.getId());
				JSONObject json = JSONReader.readJSON(context
						.getApplicationContext(), fanweApp.getConfig()
						.getProperty("server_url"), requestJson.toString(),
						true);
				// A null response or a missing "return" key falls through to STATE_ERROR below.
				if (json != null) {
					if (json.has("return")) {
						int status = json.getInt("return");
						// For example, "return":0 yields -1, and "return":1 or any other non-zero
						// value yields STATE_FINISH.
						if (status == 0) {
							return -1;
						} else {
							return STATE_FINISH;
						}
					}
				}
			} catch (Exception e) {
				// Any failure while building the request, reading or parsing the response ends
				// here.
				return STATE_ERROR;
			}
			return STATE_ERROR;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (dialog != null) {
				dialog.dismiss();
			}

			// Runs on the UI thread, so touching the list, adapter and dialogs here is allowed.
			if (result != null) {
				switch (result) {
				case STATE_FINISH:// 成功
					cancelDialog.dismiss();
					// Removes the item from the same list object the adapter displays, then
					// notifies the adapter so the row disappears.
					addrList.remove(position);
					adapter.notifyDataSetChanged();
					break;
				case STATE_ERROR:// 失败
					Toast.makeText(context.getApplicationContext(), "处理过程发生错误!",
							Toast.LENGTH_SHORT).show();
					break;

				// A server refusal shows the same message as STATE_ERROR, and the confirmation
				// dialog stays open.
				case -1:
					Toast.makeText(context.getApplicationContext(), "处理过程发生错误!",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		}

		@Override
		protected void onPreExecute() {
			// The loading dialog is stored so that onPostExecute can close it whatever the result.
			dialog = new FanweMessage(context).showLoading("正在删除,请稍后...");
		}
	}
	
}
