/*
 * Builds a payment order request from YDPayParams and the logged-in user's UToken, posts it to a
 * fixed order endpoint and turns the JSON reply into a YDOrderBean. getOrder picks the channel and
 * pay method, fills a sorted TreeMap with the order fields and signs them with a lowercase MD5. It
 * then adds two unsigned entries and sends everything through YDHttpUtils. parseOrderResult checks
 * the reply status before reading the nested fields. Every failure path ends in a null result, so
 * callers must treat null as "no order".
 */
package com.valtevio.rhsdk.utils;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.YDOrderBean;
import com.valtevio.rhsdk.plugin.YDPay;
import com.valtevio.rhsdk.verify.UToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeMap;

import org.json.JSONObject;

/*
 * Function: 获取订单工具类
 */
public class YDOrderUtils {

	/**
	 * Evaluated once, when the class is initialised, from YDSDK's host URL. The host must be set
	 * before this class is first used, and later host changes are not picked up.
	 */
	private static final String ORDER_URL = YDSDK.getInstance().getHostURL() + decrypt_string.decrypt(new int[]{2539, 196, 147, 147, 147, 196, 132, 153, 143, 142, 153, 196, 147, 147, 147});

	public static final String ORDER_PRIKEY = "";
	//获取订单
	public static YDOrderBean getOrder(YDPayParams params) {
		// Every exception thrown below is caught at the end and turned into a null return,
		// including network and signing errors.
		try {
			UToken uToken = YDSDK.getInstance().getUToken();
			// Without a user token no order can be tied to a user, so the method logs and returns
			// null before building anything.
			if (uToken == null) {
				YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{50745, 109, 81, 92, 25, 76, 74, 92, 75, 25, 87, 86, 78, 25, 87, 86, 77, 25, 85, 86, 94, 80, 87, 92, 93, 23, 25, 77, 81, 92, 25, 77, 86, 82, 92, 87, 25, 80, 74, 25, 87, 76, 85, 85}));
				return null;
			}

			// A TreeMap iterates keys in ascending string order, so the formatted string that gets
			// signed has the same field order on every call.
			TreeMap<String, String> treeMap = new TreeMap<>();
			// Captured once so that the timestamp entry written later is the same value that goes
			// into the signed data.
			long times = System.currentTimeMillis();

			// This flag chooses between the single SDK channel and a channel looked up per pay
			// platform from params.getPayPlatform().
			boolean isPayPlatform = YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{8687, 128, 152, 129, 159, 142, 150}));

			String defaultValue = decrypt_string.decrypt(new int[]{64434});
			String payMethod = defaultValue;
			String channel = defaultValue;
			if (!isPayPlatform) {
				//老方式支付
				channel = String.valueOf(YDSDK.getInstance().getChannel());
			} else {
				// Platforms 1 and 3 use the same channel lookup; only 3 also fixes payMethod. Any
				// other value leaves channel at defaultValue.
				if (params.getPayPlatform() == 1) {
					//三方平台支付
					channel = String.valueOf(YDSDK.getInstance().getCurrChannel(decrypt_string.decrypt(new int[]{61385, 158, 140, 128, 145, 128, 135, 150, 153, 136, 144})));
				} else if (params.getPayPlatform() == 2) {
					//自有平台支付
					channel = String.valueOf(YDSDK.getInstance().getCurrChannel(decrypt_string.decrypt(new int[]{22927, 206, 195, 198, 208, 223, 206, 214})));
				} else if (params.getPayPlatform() == 3) {
					// 同时支持三方和自有支付，默认走三方支付
					channel = String.valueOf(YDSDK.getInstance().getCurrChannel(decrypt_string.decrypt(new int[]{61385, 158, 140, 128, 145, 128, 135, 150, 153, 136, 144})));
					// Because payMethod is set here, the fallback lookup below is skipped for
					// platform 3 when this value is non-empty.
					payMethod = decrypt_string.decrypt(new int[]{36357, 114, 125, 90, 109, 48, 90, 102, 109});

				}

			}

			// When payMethod is still null or zero-length, it is derived from the chosen channel
			// instead.
			if (TextUtils.isEmpty(payMethod)) {
				payMethod = YDUtils.getPayMethod(channel);
			}
			treeMap.put(decrypt_string.decrypt(new int[]{38223, 46, 44, 44, 32, 58, 33, 59, 1, 58, 34}), uToken.getUserId());
			treeMap.put(decrypt_string.decrypt(new int[]{52740, 103, 116, 75, 118, 96, 97, 118, 77, 96}), params.getOrderID());
			treeMap.put(decrypt_string.decrypt(new int[]{56488, 216, 201, 209, 229, 205, 220, 192, 199, 204}), payMethod);
			// The price is an int and is scaled by 100 before being sent, so a price of 6 is sent
			// as "600".
			treeMap.put(decrypt_string.decrypt(new int[]{30194, 147, 159, 157, 135, 156, 134}), String.valueOf(params.getPrice() * 100));
			treeMap.put(decrypt_string.decrypt(new int[]{44942, 237, 251, 252, 252, 235, 224, 237, 247}), decrypt_string.decrypt(new int[]{57175, 20, 25, 14}));
			treeMap.put(decrypt_string.decrypt(new int[]{44191, 239, 237, 240, 251, 234, 252, 235, 220, 240, 251, 250}), params.getProductId());
			treeMap.put(decrypt_string.decrypt(new int[]{29612, 220, 222, 195, 200, 217, 207, 216, 226, 205, 193, 201}), params.getProductName());
			treeMap.put(decrypt_string.decrypt(new int[]{34758, 182, 180, 169, 162, 179, 165, 178, 133, 169, 179, 168, 178}), decrypt_string.decrypt(new int[]{24047, 222}));
			treeMap.put(decrypt_string.decrypt(new int[]{32727, 167, 182, 174, 146, 175, 167}), defaultValue);
			treeMap.put(decrypt_string.decrypt(new int[]{39139, 130, 151, 151, 130, 128, 139}), params.getExtension());
			treeMap.put(decrypt_string.decrypt(new int[]{53139, 252, 225, 247, 246, 225, 215, 246, 224, 240}), params.getProductDesc());
			// The prepared-order value from the YDPay plugin is included in the signed fields.
			treeMap.put(decrypt_string.decrypt(new int[]{41220, 97, 124, 112, 97, 106, 119, 109, 107, 106}), YDPay.getInstance().getPrepareOrder(params));
			treeMap.put(decrypt_string.decrypt(new int[]{27273, 253, 224, 228, 236, 250, 253, 232, 228, 249}), String.valueOf(times));
			treeMap.put(decrypt_string.decrypt(new int[]{20961, 130, 145, 180, 146, 132, 147, 168, 133}), params.getRoleId());

			// The signature is computed over this formatted string, so any entry added to treeMap
			// before this line is covered by it.
			String data = YDUtils.payParamsSortFormat(treeMap, decrypt_string.decrypt(new int[]{42404, 241, 240, 226, 137, 156}));


			// The hex digest is lowercased so that its case does not depend on what
			// EncryptUtils.md5 returns.
			String sign = EncryptUtils.md5(data).toLowerCase();


			// These two entries are added after the sign was computed, so they are sent but are
			// not part of the signed data.
			treeMap.put(decrypt_string.decrypt(new int[]{997, 145, 141, 140, 151, 129, 166, 141, 132, 139, 139, 128, 137, 172, 129}), channel);
			treeMap.put(decrypt_string.decrypt(new int[]{1012, 151, 155, 153, 132, 155, 154, 145, 154, 128, 189, 144}), decrypt_string.decrypt(new int[]{55163, 74, 77}));

			//请求开始
			String result = YDHttpUtils.OwnChannelHttpPost(ORDER_URL, treeMap, sign);
			//解析返回值
			return parseOrderResult(result);
		} catch (Exception e) {
			// Only the stack trace is printed, and control falls through to the null return.
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Concatenates labelled pay fields and the app key, logs the raw string, then URL-encodes it.
	 * The encoded string is signed with RSAUtils and the signature is URL-encoded again.
	 */
	private static String generateSign(UToken token, YDPayParams payParams) throws UnsupportedEncodingException {
		int price = payParams.getPrice();


		StringBuilder sb = new StringBuilder();
		// The price is turned into a string, parsed back by getPriceDf and multiplied by 100. A
		// string that does not parse yields 0, so 0 is appended.
		sb.append(decrypt_string.decrypt(new int[]{12565, 96, 102, 112, 103, 92, 113, 40})).append(token.getUserId())
				.append(decrypt_string.decrypt(new int[]{37872, 214})).append(decrypt_string.decrypt(new int[]{1887, 47, 45, 48, 59, 42, 60, 43, 17, 62, 50, 58, 98})).append(payParams.getProductName())
				.append(decrypt_string.decrypt(new int[]{37872, 214})).append(decrypt_string.decrypt(new int[]{53012, 100, 102, 123, 112, 97, 119, 96, 80, 113, 103, 119, 41})).append(payParams.getProductDesc())
				.append(decrypt_string.decrypt(new int[]{37872, 214})).append(decrypt_string.decrypt(new int[]{8990, 115, 113, 112, 123, 103, 35})).append(getPriceDf(price + decrypt_string.decrypt(new int[]{21948}))*100)
				.append(decrypt_string.decrypt(new int[]{37872, 214})).append(decrypt_string.decrypt(new int[]{47996, 14, 19, 16, 25, 53, 56, 65})).append(payParams.getRoleId())
				.append(decrypt_string.decrypt(new int[]{37872, 214})).append(decrypt_string.decrypt(new int[]{3523, 177, 172, 175, 166, 141, 162, 174, 166, 254})).append(payParams.getRoleName())
				.append(decrypt_string.decrypt(new int[]{37872, 214})).append(decrypt_string.decrypt(new int[]{55274, 153, 143, 152, 156, 143, 152, 163, 174, 215})).append(payParams.getServerId())
				.append(decrypt_string.decrypt(new int[]{37872, 214})).append(decrypt_string.decrypt(new int[]{27786, 249, 239, 248, 252, 239, 248, 196, 235, 231, 239, 183})).append(payParams.getServerName())
				.append(decrypt_string.decrypt(new int[]{37872, 214})).append(decrypt_string.decrypt(new int[]{50826, 239, 242, 254, 239, 228, 249, 227, 229, 228, 183})).append(payParams.getExtension()).append(YDSDK.getInstance().getAppKey());
		YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{6100, 128, 188, 177, 244, 177, 186, 183, 187, 176, 177, 176, 244, 179, 177, 160, 155, 166, 176, 177, 166, 157, 144, 244, 167, 189, 179, 186, 244, 189, 167, 244}) + sb.toString());
		// URLEncoder.encode throws UnsupportedEncodingException for an unknown charset name, which
		// is why the method declares it.
		String urlEncoder = URLEncoder.encode(sb.toString(),decrypt_string.decrypt(new int[]{5215, 10, 11, 25, 114, 103}));
		YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{59326, 234, 214, 219, 158, 219, 208, 221, 209, 218, 219, 218, 158, 217, 219, 202, 241, 204, 218, 219, 204, 247, 250, 158, 205, 215, 217, 208, 158, 219, 208, 221, 209, 218, 219, 158, 215, 205, 158}) + urlEncoder);
		String sign = URLEncoder.encode(RSAUtils.sign(urlEncoder, decrypt_string.decrypt(new int[]{21948}),decrypt_string.decrypt(new int[]{5215, 10, 11, 25, 114, 103})).toString(),decrypt_string.decrypt(new int[]{5215, 10, 11, 25, 114, 103}));
		YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{63377, 197, 249, 244, 177, 246, 244, 229, 222, 227, 245, 244, 227, 216, 213, 177, 226, 248, 246, 255, 177, 248, 226, 177}) + sign);
		return sign;
	}

	/**
	 * 格式化金额
	 */
	private static int getPriceDf(String price) {
		// Stays 0 unless parsing succeeds.
		int yuanInt = 0;
		try {
			// For example, "12" gives 12, while "12.5" or an empty string throws
			// NumberFormatException and leaves 0.
			yuanInt = Integer.parseInt(price);//如果不是数字，return 0
		} catch (NumberFormatException e) {
		}

		return yuanInt;
	}

	//解析订单返回值
	private static YDOrderBean parseOrderResult(String result) {
		try {
			// A null or non-JSON result throws here and ends in the catch, returning null.
			JSONObject object = new JSONObject(result);
			// 返回值状态
			int status = object.getInt(decrypt_string.decrypt(new int[]{44699, 239, 250, 233, 232, 196, 233, 254, 239}));
			// Any status other than 0 is a failure. The status number is logged and appended to a
			// tip shown to the user, and null is returned.
			if (status != 0) {
				YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{42822, 107, 107, 104269, 33, 35, 50, 102, 41, 52, 34, 35, 52, 102, 32, 39, 47, 42, 35, 34, 104, 102, 50, 46, 35, 102, 53, 50, 39, 50, 35, 102, 47, 53, 102, 124}) + status);
				ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{37802,115121,118096,71688,114943,117403,73359,93350,71773,125351,116644,66151,71807,93360}) + status);
				return null;
			}
			//返回值状态成功，继续解析
			JSONObject jsonObject = object.getJSONObject(decrypt_string.decrypt(new int[]{55235, 167, 162, 183, 162}));
			String url = jsonObject.getString(decrypt_string.decrypt(new int[]{17008, 29, 21, 2, 23, 21, 63, 2, 20, 21, 2, 57, 20}));
			String productId = jsonObject.getString(decrypt_string.decrypt(new int[]{54229, 182, 165, 154, 167, 177, 176, 167, 156, 177}));
			String outTradeNo = jsonObject.getString(decrypt_string.decrypt(new int[]{40386, 161, 173, 172, 182, 167, 172, 182}));
			// The bean is created only when all three strings are present.
			return new YDOrderBean(url, productId, outTradeNo);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only after an exception, so a null here means the reply could not be read.
		return null;
	}

}
