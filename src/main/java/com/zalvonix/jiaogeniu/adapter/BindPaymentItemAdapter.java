/*
 * Shows each Payment as a row with its id, name and a check box, and makes the choice
 * single-select. Tapping a row marks that payment, clears every other one in the list, then
 * redraws the list. A check box supplied from outside follows the payment whose id is 15: it is
 * checked when that payment is picked and unchecked when another is. The selection lives in each
 * Payment's states flag, so getView only reads the flag and the click handler only writes it.
 */
package com.zalvonix.jiaogeniu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.entity.Payment;

import java.util.List;

/**
 * 支付方式适配器
 */
public class BindPaymentItemAdapter extends ArrayAdapter<Payment> {
	private Activity context;
	private List<Payment> payments;
	/**
	 * Check box outside the list, kept in step with the id-15 payment by the click handler.
	 */
	private CheckBox ckb_use_credit;

	public BindPaymentItemAdapter(Activity context, List<Payment> payments,
			CheckBox ckb_use_credit) {
		super(context, 0, payments);
		this.context = context;
		this.payments = payments;
		this.ckb_use_credit = ckb_use_credit;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;

		if (row == null) {
			row = context.getLayoutInflater().inflate(
					R.layout.pay_adapter_pay_type_item, null);
		}
		Payment payment = getItem(position);
		LinearLayout layout_pay_type = (LinearLayout) row
				.findViewById(R.id.layout_pay_type);
		TextView payid = (TextView) row.findViewById(R.id.payid);
		TextView payname = (TextView) row.findViewById(R.id.payname);
		CheckBox ckb_pay_type = (CheckBox) row
				.findViewById(R.id.ckb_pay_type);

		// A new listener is set on every bind, so a recycled row always acts for its current
		// position. For example, with three payments, tapping position 1 leaves states false,
		// true, false.
		layout_pay_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < payments.size(); i++) {
					if (position == i) {
						payments.get(i).setStates(true);
						if (payments.get(i).getId() == 15) {
							ckb_use_credit.setChecked(true);
						}
					} else {
						payments.get(i).setStates(false);
						if (payments.get(i).getId() == 15) {
							ckb_use_credit.setChecked(false);
						}
					}
				}
				// Redraws so each row's check box picks up the new states flags.
				BindPaymentItemAdapter.this.notifyDataSetChanged();
			}

		});

		payid.setText(String.valueOf(payment.getId()));
		payname.setText(payment.getName());
		ckb_pay_type.setChecked(payment.getStates());

		return row;
	}

}
