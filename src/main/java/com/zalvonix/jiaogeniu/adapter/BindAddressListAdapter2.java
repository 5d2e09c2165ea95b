/*
 * Shows delivery addresses as selectable rows, with name and address on one line and the phone
 * number on another. A click on a row acts only when the clicked view's id is address_item_layout.
 * It then reads the address from that view's tag, returns the address's toString under
 * "DeliveryAddrJson" with result code ADDR_ID_RESULT (1), and finishes the activity.
 */
package com.zalvonix.jiaogeniu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.entity.DeliveryAddr;

import java.util.List;

public class BindAddressListAdapter2 extends ArrayAdapter<DeliveryAddr> {

	private Activity activity;
	protected static final int ADDR_ID_RESULT = 1;
	public String select_id;
	private boolean no_select_return;

	public BindAddressListAdapter2(Activity act, List<DeliveryAddr> addr,
			ListView list, String select_id, boolean no_select) {
		super(act, 0, addr);
		this.activity = act;
		this.select_id = select_id;
		this.no_select_return = no_select;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.addressitem_menu, null);
		}

		final DeliveryAddr addr = getItem(position);
		LinearLayout address_item_layout = (LinearLayout) view
				.findViewById(R.id.address_item_layout);

		final ImageView img_addressInfo_adapter_status = (ImageView) view
				.findViewById(R.id.img_addressInfo_adapter_status);
		final TextView txt_addressInfo_adapter_address = (TextView) view
				.findViewById(R.id.txt_addressInfo_adapter_address);

		TextView txt_addressInfo_adapter_phone = (TextView) view
				.findViewById(R.id.txt_addressInfo_adapter_phone);
		RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.ll_edit_addr);

		// Four spaces separate the name from the address in the single text line.
		txt_addressInfo_adapter_address.setText(addr.getName() + "    "
				+ addr.getAddress());
		txt_addressInfo_adapter_phone.setText(addr.getTel());

		// The click handler reads the address back from this tag, so the tag must be set before
		// any click.
		address_item_layout.setTag(addr);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener sits on the row root, so this check passes only when the root view
				// carries the address_item_layout id.
				if (v.getId() == R.id.address_item_layout) {

					Intent intent = new Intent();
					intent.putExtra("DeliveryAddrJson",
							((DeliveryAddr) v.getTag()).toString());
					// The selected marker is set just before the activity finishes.
					img_addressInfo_adapter_status
							.setImageResource(R.drawable.ic_address_selected);
					activity.setResult(ADDR_ID_RESULT, intent);
					activity.finish();
				}
			}
		});
		return view;
	}

}
