/*
 * Holds the parameters of one purchase as a serializable bean: item, price and quantity, server
 * and role, order and callback data, and payment type flags. Most String setters first pass the
 * value to returnNull, which only logs an error through YDLogger when it is null; the setter still
 * stores the null. No setter checks int values or ranges. info() joins the current value of most
 * fields into one string, each value behind a label produced by decrypt_string.decrypt.
 */
package com.valtevio.rhsdk;

import com.common.decrypt_string;

import java.io.Serializable;

/**
 * 计费参数
 *
 */
public class YDPayParams implements Serializable {
	/**
	 * Fixed stream version for Java serialization; changing it makes instances serialized under
	 * the old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 12L;
	/**
	 * 道具Id
	 */
	private String productId;
	/**
	 * 道具名称
	 */
	private String productName;
	/**
	 * 道具描述
	 */
	private String productDesc;
	/**
	 * 道具价格
	 */
	private int price;
	/**
	 * 购买数量
	 */
	private int buyNum;
	/**
	 * 货币数量
	 */
	private int coinNum;
	/**
	 * 服务器ID
	 */
	private String serverId;
	/**
	 * 角色ID
	 */
	private String roleId;
	/**
	 * 角色名称
	 */
	private String roleName;
	/**
	 * 角色等级
	 */
	private int roleLevel;
	/**
	 * 游戏透传参数
	 */
	private String extension;
	/**
	 * 兑换比例
	 */
	private int ratio;
	/**
	 * 服务区名称
	 */
	private String serverName;
	/**
	 * vip等级
	 */
	private String vip;
	/**
	 * 支付结果通知回调地址
	 */
	private String payNotifyUrl;
	/**
	 * orderID
	 */
	private String orderID;
	/**
	 * 备注
	 */
	private String remark;
	/**
	 * 付费类型
	 */
	private int payType;
	/**
	 * 支付平台
	 */
	private int payPlatform;
	/**
	 * 付费模式
	 */
	private int payModel;
	/**
	 * 是否新支付
	 */
	private boolean isNewPay;
	/**
	 * CP订单
	 */
	private String cpOrderId;

	/**
	 * 值为null时记录错误日志
	 */
	private void returnNull(String value, String methodName){
		// A non-null value returns at once without any work, so only null triggers the log below.
		if(value == null){
			try {
				// Builds a Throwable whose message is a decrypted prefix followed by methodName,
				// then catches it right away; only its message is used, and no stack trace is
				// logged.
				throw new Throwable(decrypt_string.decrypt(new int[]{19307, 14, 25, 25, 4, 25, 81})+methodName);
			} catch (Throwable e) {
				// Logs at error level through the YDLogger singleton. The Throwable never leaves
				// this method, so the calling setter always goes on to store the value, even when
				// it is null.
				YDLogger.getInstance().e(e.getMessage());;
			}
		}
	}
	public String getProductId() {
		return productId;
	}

	/**
	 * 必填
	 * @param productId productId
	 */
	public void setProductId(String productId) {
		// The label passed as methodName is decrypted on every call, including non-null ones,
		// because Java evaluates the argument before returnNull checks the value. The same holds
		// for every setter that calls returnNull.
		returnNull(productId,decrypt_string.decrypt(new int[]{64038, 86, 84, 73, 66, 83, 69, 82, 111, 66, 6, 79, 85, 6, 72, 83, 74, 74}));
		this.productId = productId;
	}
 
	public String getProductName() {
		return productName;
	}

	/**
	 * 必填
	 * @param productName productName
	 */
	public void setProductName(String productName) {
		returnNull(productName,decrypt_string.decrypt(new int[]{64002, 114, 112, 109, 102, 119, 97, 118, 76, 99, 111, 103, 34, 107, 113, 34, 108, 119, 110, 110}));
		this.productName = productName;
	}
 
	public String getProductDesc() {
		return productDesc;
	}

	/**
	 * 必填
	 * @param productDesc productDesc
	 */
	public void setProductDesc(String productDesc) {
		returnNull(productDesc,decrypt_string.decrypt(new int[]{23259, 171, 169, 180, 191, 174, 184, 175, 159, 190, 168, 184, 251, 178, 168, 251, 181, 174, 183, 183}));
		this.productDesc = productDesc;
	}
 
	/**
	 * Price is stored as given with no range check; zero or a negative number is accepted.
	 */
	public void setPrice(int price) {
		this.price = price;
	}

	public int getPrice() {
		return price;
	}

	public int getBuyNum() {
		return buyNum;
	}
			
	/**
	 * 必填
	 * @param buyNum buyNum
	 */
	public void setBuyNum(int buyNum) {
		// Although the Javadoc marks buyNum as required, an int cannot be null, so nothing is
		// checked or logged; 0 or a negative count is stored unchanged.
		this.buyNum = buyNum;
	}
	public int getCoinNum() {
		return coinNum;
	}

	/**
	 * 必填
	 * @param coinNum coinNum
	 */
	public void setCoinNum(int coinNum) {
		// coinNum, like buyNum, is stored without any check.
		this.coinNum = coinNum;
	}
	public String getServerId() {
		return serverId;
	}

	/**
	 * 必填
	 * @param serverId serverId
	 */
	public void setServerId(String serverId) {
		returnNull(serverId,decrypt_string.decrypt(new int[]{12605, 78, 88, 79, 75, 88, 79, 116, 89, 29, 84, 78, 29, 83, 72, 81, 81}));
		this.serverId = serverId;
	}
	public String getRoleId() {
		return roleId;
	}

	/**
	 * 必填
	 * @param roleId roleId
	 */
	public void setRoleId(String roleId) {
		returnNull(roleId,decrypt_string.decrypt(new int[]{9703, 149, 136, 139, 130, 174, 131, 199, 142, 148, 199, 137, 146, 139, 139}));
		this.roleId = roleId;
	}
	public String getRoleName() {
		return roleName;
	}

	/**
	 * 必填
	 * @param roleName roleName
	 */
	public void setRoleName(String roleName) {
		returnNull(roleName,decrypt_string.decrypt(new int[]{9509, 87, 74, 73, 64, 107, 68, 72, 64, 5, 76, 86, 5, 75, 80, 73, 73}));
		this.roleName = roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	/**
	 * 必填
	 * @param roleLevel roleLevel
	 */
	public void setRoleLevel(int roleLevel) {
		// roleLevel is stored without any check, so the default 0 remains when this setter is
		// never called.
		this.roleLevel = roleLevel;
	}

	public String getExtension() {
		return extension;
	}

	/**
	 * 必填
	 * @param extension extension
	 */
	public void setExtension(String extension) {
		returnNull(extension,decrypt_string.decrypt(new int[]{9074, 23, 10, 6, 23, 28, 1, 27, 29, 28, 82, 27, 1, 82, 28, 7, 30, 30}));
		this.extension = extension;
	}

	public int getRatio() {
		return ratio;
	}
	public void setRatio(int ratio) {
		// ratio is stored without any check; a value of 0 is kept as is.
		this.ratio = ratio;
	}

	public String getServerName() {
		return serverName;
	}

	/**
	 * 必填
	 * @param serverName serverName
	 */
	public void setServerName(String serverName) {
		returnNull(serverName,decrypt_string.decrypt(new int[]{24381, 78, 88, 79, 75, 88, 79, 115, 92, 80, 88, 29, 84, 78, 29, 83, 72, 81, 81}));
		this.serverName = serverName;
	}

	public String getVip() {
		return vip;
	}

	/**
	 * 必填
	 * @param vip vip
	 */
	public void setVip(String vip) {
		returnNull(vip,decrypt_string.decrypt(new int[]{8547, 21, 10, 19, 67, 10, 16, 67, 13, 22, 15, 15}));
		this.vip = vip;
	}

	public String getPayNotifyUrl() {
		return payNotifyUrl;
	}

	/**
	 * 必填
	 * @param payNotifyUrl payNotifyUrl
	 */
	public void setPayNotifyUrl(String payNotifyUrl) {
		returnNull(payNotifyUrl,decrypt_string.decrypt(new int[]{8114, 194, 211, 203, 252, 221, 198, 219, 212, 203, 231, 192, 222, 146, 219, 193, 146, 220, 199, 222, 222}));
		this.payNotifyUrl = payNotifyUrl;
	}

	public String getOrderID() {
		return orderID;
	}

	/**
	 * 必填
	 * @param orderID orderID
	 */
	public void setOrderID(String orderID) {
		returnNull(orderID,decrypt_string.decrypt(new int[]{43511, 152, 133, 147, 146, 133, 190, 179, 215, 158, 132, 215, 153, 130, 155, 155}));
		this.orderID = orderID;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * 必填
	 * @param remark remark
	 */
	public void setRemark(String remark) {
		returnNull(remark,decrypt_string.decrypt(new int[]{27834, 200, 223, 215, 219, 200, 209, 154, 211, 201, 154, 212, 207, 214, 214}));
		this.remark = remark;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		// payType, payPlatform and payModel are plain ints with no check or logging; any value,
		// including the default 0, is kept.
		this.payType = payType;
	}

	public int getPayPlatform() {
		return payPlatform;
	}

	public void setPayPlatform(int payPlatform) {
		this.payPlatform = payPlatform;
	}

	public int getPayModel() {
		return payModel;
	}

	public void setPayModel(int payModel) {
		this.payModel = payModel;
	}

	public boolean isNewPay() {
		return isNewPay;
	}

	public void setNewPay(boolean newPay) {
		// The field is named isNewPay, so the accessors follow the JavaBean boolean pattern
		// isNewPay()/setNewPay(); the parameter name differs, so the assignment needs no this.
		// prefix.
		isNewPay = newPay;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		// Unlike the other String setters, this one does not call returnNull, so a null order id
		// is stored without any log entry.
		this.cpOrderId = cpOrderId;
	}

	public String info(){
		// Concatenates 21 label/value pairs in a fixed order, starting with productId, productName
		// and productDesc and ending with payModel, isNewPay and cpOrderId. String concatenation
		// turns a null field into the text null, ints into decimal text and the boolean into true
		// or false. Each label is decrypted again on every call, so one info() call makes 21
		// decrypt calls.
		return decrypt_string.decrypt(new int[]{40605, 129970, 118853, 118111, 130029, 90503, 151, 189, 237, 239, 242, 249, 232, 254, 233, 212, 249, 160})+productId+decrypt_string.decrypt(new int[]{17238, 92, 118, 38, 36, 57, 50, 35, 53, 34, 24, 55, 59, 51, 107})+productName+decrypt_string.decrypt(new int[]{38297, 147, 185, 233, 235, 246, 253, 236, 250, 237, 221, 252, 234, 250, 164})+productDesc+decrypt_string.decrypt(new int[]{24058, 240, 218, 138, 136, 147, 153, 159, 199})+price+decrypt_string.decrypt(new int[]{12601, 51, 25, 75, 88, 77, 80, 86, 4})+ratio+decrypt_string.decrypt(new int[]{15641, 19, 57, 123, 108, 96, 87, 108, 116, 36})+buyNum+decrypt_string.decrypt(new int[]{5477, 111, 69, 6, 10, 12, 11, 43, 16, 8, 88})+coinNum+
				decrypt_string.decrypt(new int[]{26985, 99, 73, 26, 12, 27, 31, 12, 27, 32, 13, 84})+serverId+decrypt_string.decrypt(new int[]{41763, 41, 3, 80, 70, 81, 85, 70, 81, 109, 66, 78, 70, 30})+serverName+decrypt_string.decrypt(new int[]{52906, 160, 138, 216, 197, 198, 207, 227, 206, 151})+roleId+decrypt_string.decrypt(new int[]{20886, 156, 182, 228, 249, 250, 243, 216, 247, 251, 243, 171})+roleName+decrypt_string.decrypt(new int[]{63371, 129, 171, 249, 228, 231, 238, 199, 238, 253, 238, 231, 182})+roleLevel+decrypt_string.decrypt(new int[]{8189, 247, 221, 141, 156, 132, 179, 146, 137, 148, 155, 132, 168, 143, 145, 192})+payNotifyUrl+ decrypt_string.decrypt(new int[]{42122, 128, 170, 252, 227, 250, 183})+vip+decrypt_string.decrypt(new int[]{30689, 235, 193, 142, 147, 133, 132, 147, 168, 165, 220})+orderID+decrypt_string.decrypt(new int[]{30431, 213, 255, 186, 167, 171, 186, 177, 172, 182, 176, 177, 226})+extension+decrypt_string.decrypt(new int[]{54644, 126, 84, 4, 21, 13, 32, 13, 4, 17, 73})+payType+decrypt_string.decrypt(new int[]{49534, 116, 94, 14, 31, 7, 46, 18, 31, 10, 24, 17, 12, 19, 67})+payPlatform+decrypt_string.decrypt(new int[]{41653, 191, 149, 197, 212, 204, 248, 218, 209, 208, 217, 136})+payModel+decrypt_string.decrypt(new int[]{17982, 52, 30, 87, 77, 112, 91, 73, 110, 95, 71, 3})+isNewPay+decrypt_string.decrypt(new int[]{1663, 117, 95, 28, 15, 48, 13, 27, 26, 13, 54, 27, 66})+cpOrderId;
	}
}
