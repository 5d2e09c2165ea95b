/*
 * Shows delivery addresses as list rows, each with the name and phone joined by a backslash and
 * the address below, with the status icon hidden. Tapping a row's edit area opens an
 * AddrPopUpWindow anchored below that area. The popup receives the address, the application
 * object, the backing list, this adapter and the row position. The list kept in addrList is the
 * same object given to the ArrayAdapter superclass, so the popup and getItem work on one shared
 * list.
 */
package com.zalvonix.jiaogeniu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.common.FanweApplication;
import com.zalvonix.jiaogeniu.entity.DeliveryAddr;
import com.zalvonix.jiaogeniu.popupwindow.AddrPopUpWindow;

import java.util.List;

public class BindAddressListAdapter extends ArrayAdapter<DeliveryAddr> {

	private Activity activity;
	private List<DeliveryAddr> addrList;
	private FanweApplication fanweApp;
	/**
	 * Holds only the most recently opened popup; each click on any row replaces it.
	 */
	private AddrPopUpWindow addrPopup;
	/**
	 * Lets the anonymous click listener pass the outer adapter, since inside the listener "this"
	 * is the listener itself.
	 */
	private BindAddressListAdapter adapter = this;
	protected static final int ADDR_ID_RESULT = 1;

	public BindAddressListAdapter(Activity activity,
			List<DeliveryAddr> addrList, ListView list,
			FanweApplication fanweApp) {
		super(activity, 0, addrList);
		this.addrList = addrList;
		this.activity = activity;
		this.fanweApp = fanweApp;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as is and only rebound; a new row is inflated only when none is
		// supplied.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.adapter_address_info, null);
		}

		final DeliveryAddr addr = getItem(position);
		LinearLayout address_item_layout = (LinearLayout) view
				.findViewById(R.id.address_item_layout);

		ImageView img_addressInfo_adapter_status = (ImageView) view
				.findViewById(R.id.img_addressInfo_adapter_status);
		TextView txt_addressInfo_adapter_phone = (TextView) view
				.findViewById(R.id.txt_addressInfo_adapter_phone);
		TextView txt_addressInfo_adapter_address = (TextView) view
				.findViewById(R.id.txt_addressInfo_adapter_address);
		final RelativeLayout ll_edit_addr = (RelativeLayout) view
				.findViewById(R.id.ll_edit_addr);
		// The status icon is hidden on every bind, so a recycled row never shows it.
		img_addressInfo_adapter_status.setVisibility(View.GONE);

		txt_addressInfo_adapter_phone.setText(addr.getName() + " \\ "
				+ addr.getTel());
		txt_addressInfo_adapter_address.setText(addr.getAddress());

		// The listener is attached again on every bind so that it captures this bind's position
		// and address, not those of an earlier item that used the recycled view.
		ll_edit_addr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addrPopup = new AddrPopUpWindow(activity, addr, fanweApp,
						addrList, adapter, position);
				addrPopup.showAsDropDown(ll_edit_addr);
			}
		});

		address_item_layout.setTag(addr);
		return view;
	}

}
