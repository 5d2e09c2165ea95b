/*
 * Holds one order as parsed from server JSON. JSONReader.jsonToObject fills the scalar fields
 * first. The constructor then handles the two nested parts itself: the menu_data array becomes a
 * list of Order_Menu, and the deliveryAddr object becomes a DeliveryAddr. The no-argument
 * constructor leaves every field at its Java default, so orderMenu and deliveryAddr are null
 * there. The JSON constructor always ends with a non-null deliveryAddr. The rest is plain getters
 * and setters with no checks.
 */
package com.zalvonix.jiaogeniu.entity;

import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Order {

	private float total_money;// 费用
	/**
	 * Kept beside total_money as a separate string, and nothing here derives one from the other.
	 * Setting total_money leaves this text unchanged; money_format and money work the same way.
	 */
	private String total_money_format;
	private String send_mobile;// 手机短信接收号码
	private String sn;// 订单编号
	private String status;// 状态
	private String money_format;
	/**
	 * An int with its own formatted twin, create_time_format, which setCreate_time does not
	 * update.
	 */
	private int create_time;// 下单时间
	private String kd_com;
	private String kd_sn;
	private String id;
	private String evc_pwd;// 密码
	private int payment_id;// 支付方式
	private int num;
	private int deliver_time_id;// 送餐时间
	private String create_time_format;
	private String tax_title;
	private String evc_sn;// 会员卡卡号
	private String content;// 订单备注
	private float money;// 订单金额
	private int has_ecv;// 使用会员卡(可编辑1，不可编辑0)
	private int has_invoice;// 开发票(可编辑1，不可编辑0)
	private int has_pay;// 去支付
	private int has_message;// 需要短信消息(可编辑1，不可编辑0)
	private int has_moblie;// 送餐电话(可编辑1，不可编辑0)
	/**
	 * These six has_edit_* ints get no parsing of their own in this class. Like the other flags
	 * they hold whatever jsonToObject assigns, and stay 0 otherwise.
	 */
	private int has_edit_moblie;
	private int has_edit_message;
	private int has_edit_ecv;
	private int has_edit_invoice;
	private int has_edit_delivery_time;
	private int has_edit_delivery;
	private int has_delivery;// 外卖(可编辑1，不可编辑0)
	private int has_cancel;// 取消订单(可编辑1，不可编辑0)
	private int has_delivery_time;// 送餐时间(可编辑1，不可编辑0)
	/**
	 * Null only for an Order made with the no-argument constructor; the JSON constructor always
	 * assigns it.
	 */
	private DeliveryAddr deliveryAddr;
	/**
	 * Null unless the JSON had a menu_data key or setOrderMenu was called, so code that iterates
	 * it must check first.
	 */
	private List<Order_Menu> orderMenu;

	/**
	 * Leaves numbers at 0 and every String, orderMenu and deliveryAddr at null.
	 */
	public Order() {

	}

	/**
	 * Order of steps matters: jsonToObject runs first, then the explicit reads below. deliveryAddr
	 * is always overwritten; orderMenu is overwritten only when menu_data exists. A JSONException
	 * from either nested read propagates, and no Order is returned.
	 */
	public Order(JSONObject j) throws JSONException {
		JSONReader.jsonToObject(j, this);
		// Without menu_data, orderMenu stays as jsonToObject left it. getJSONArray throws
		// JSONException if the value under menu_data is not an array.
		if (j.has("menu_data")) {
			orderMenu = JSONReader.jsonToListOrderMenu(j
					.getJSONArray("menu_data"));
		}
		
		// has() is also true for a JSON null, and then getJSONObject throws JSONException. A
		// missing key instead gets an empty DeliveryAddr, so callers need no null check.
		if (j.has("deliveryAddr")) {
			deliveryAddr = new DeliveryAddr(j.getJSONObject("deliveryAddr"));
		} else
			deliveryAddr = new DeliveryAddr();
	}

	public float getTotal_money() {
		return total_money;
	}

	public void setTotal_money(float total_money) {
		this.total_money = total_money;
	}

	public String getSend_mobile() {
		return send_mobile;
	}

	public void setSend_mobile(String send_mobile) {
		this.send_mobile = send_mobile;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getCreate_time() {
		return create_time;
	}

	public void setCreate_time(int create_time) {
		this.create_time = create_time;
	}

	public String getKd_com() {
		return kd_com;
	}

	public void setKd_com(String kd_com) {
		this.kd_com = kd_com;
	}

	public String getKd_sn() {
		return kd_sn;
	}

	public void setKd_sn(String kd_sn) {
		this.kd_sn = kd_sn;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEvc_pwd() {
		return evc_pwd;
	}

	public void setEvc_pwd(String evc_pwd) {
		this.evc_pwd = evc_pwd;
	}

	public int getPayment_id() {
		return payment_id;
	}

	public void setPayment_id(int payment_id) {
		this.payment_id = payment_id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getCreate_time_format() {
		return create_time_format;
	}

	public void setCreate_time_format(String create_time_format) {
		this.create_time_format = create_time_format;
	}

	public String getTax_title() {
		return tax_title;
	}

	public void setTax_title(String tax_title) {
		this.tax_title = tax_title;
	}

	public String getEvc_sn() {
		return evc_sn;
	}

	public void setEvc_sn(String evc_sn) {
		this.evc_sn = evc_sn;
	}

	public int getDeliver_time_id() {
		return deliver_time_id;
	}

	public void setDeliver_time_id(int deliver_time_id) {
		this.deliver_time_id = deliver_time_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public int getHas_ecv() {
		return has_ecv;
	}

	public void setHas_ecv(int has_ecv) {
		this.has_ecv = has_ecv;
	}

	public int getHas_invoice() {
		return has_invoice;
	}

	public void setHas_invoice(int has_invoice) {
		this.has_invoice = has_invoice;
	}

	public int getHas_message() {
		return has_message;
	}

	public void setHas_message(int has_message) {
		this.has_message = has_message;
	}

	public int getHas_moblie() {
		return has_moblie;
	}

	public void setHas_moblie(int has_moblie) {
		this.has_moblie = has_moblie;
	}

	public List<Order_Menu> getOrderMenu() {
		return orderMenu;
	}

	public void setOrderMenu(List<Order_Menu> orderMenu) {
		this.orderMenu = orderMenu;
	}

	public int getHas_cancel() {
		return has_cancel;
	}

	public void setHas_cancel(int has_cancel) {
		this.has_cancel = has_cancel;
	}

	public DeliveryAddr getDeliveryAddr() {
		return deliveryAddr;
	}

	public void setDeliveryAddr(DeliveryAddr deliveryAddr) {
		this.deliveryAddr = deliveryAddr;
	}

	public String getMoney_format() {
		return money_format;
	}

	public void setMoney_format(String money_format) {
		this.money_format = money_format;
	}

	public int getHas_delivery_time() {
		return has_delivery_time;
	}

	public void setHas_delivery_time(int has_delivery_time) {
		this.has_delivery_time = has_delivery_time;
	}

	public int getHas_pay() {
		return has_pay;
	}

	public void setHas_pay(int has_pay) {
		this.has_pay = has_pay;
	}

	public int getHas_edit_moblie() {
		return has_edit_moblie;
	}

	public void setHas_edit_moblie(int has_edit_moblie) {
		this.has_edit_moblie = has_edit_moblie;
	}

	public int getHas_edit_message() {
		return has_edit_message;
	}

	public void setHas_edit_message(int has_edit_message) {
		this.has_edit_message = has_edit_message;
	}

	public int getHas_edit_ecv() {
		return has_edit_ecv;
	}

	public void setHas_edit_ecv(int has_edit_ecv) {
		this.has_edit_ecv = has_edit_ecv;
	}

	public int getHas_edit_invoice() {
		return has_edit_invoice;
	}

	public void setHas_edit_invoice(int has_edit_invoice) {
		this.has_edit_invoice = has_edit_invoice;
	}

	public int getHas_edit_delivery_time() {
		return has_edit_delivery_time;
	}

	public void setHas_edit_delivery_time(int has_edit_delivery_time) {
		this.has_edit_delivery_time = has_edit_delivery_time;
	}

	public int getHas_edit_delivery() {
		return has_edit_delivery;
	}

	public void setHas_edit_delivery(int has_edit_delivery) {
		this.has_edit_delivery = has_edit_delivery;
	}

	public int getHas_delivery() {
		return has_delivery;
	}

	public void setHas_delivery(int has_delivery) {
		this.has_delivery = has_delivery;
	}

	public String getTotal_money_format() {
		return total_money_format;
	}

	public void setTotal_money_format(String total_money_format) {
		this.total_money_format = total_money_format;
	}

}
