/*
 * Describes an axis-aligned rectangle by the corner with the smallest x and y plus its width and
 * height. It converts to and from a JSON object holding two two-entry arrays, tests whether a
 * point lies strictly inside, measures the overlap of two rectangles and builds their bounding
 * box.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import com.bytedance.sdk.component.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RectArea {
	public double x;
	public double y;
	public double width;
	public double height;

	public RectArea(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * 判断点(x, y)是否在矩形区域内
	 */
	public boolean contains(double x, double y) {
		// Bounds are strict, so points on an edge are outside: for (0,0,10,10), the point (5,5) is
		// inside but (0,5) is not. A zero or negative size contains nothing.
		return width > 0 && height > 0 && x > this.x && x < this.x + width
				&& y > this.y && y < this.y + height;
	}

	public static RectArea fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			final JSONArray pos = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{64180,196,219,221,218,192}));
			final JSONArray size = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{6745,42,48,35,60}));
			// Both arrays must hold exactly two entries, otherwise the result is null. Size
			// entries are read with optDouble, so a width of 12.7 stays 12.7.
			if (pos != null && pos.length() == 2 && size != null && size.length() == 2) {
				return new RectArea(pos.optDouble(0), pos.optDouble(1), size.optDouble(0),
						size.optDouble(1));
			}
		}
		return null;
	}

	public static JSONObject toJson(RectArea r) {
		if (r == null) {
			return null;
		}
		// JSONArray.put(int, double) throws for NaN or infinite values; in that case the error is
		// logged and null is returned.
		try {
			final JSONObject jsonObject = new JSONObject();
			final JSONArray pos = new JSONArray();
			pos.put(0, r.x);
			pos.put(1, r.y);
			jsonObject.put(decrypt_string.decrypt(new int[]{45611,91,68,66,69,95}), pos);
			final JSONArray size = new JSONArray();
			size.put(0, r.width);
			size.put(1, r.height);
			jsonObject.put(decrypt_string.decrypt(new int[]{28063,236,246,229,250}), size);
			return jsonObject;
		} catch (Exception e) {
			LogUtils.e(decrypt_string.decrypt(new int[]{11772,132,153,157,143,133}), decrypt_string.decrypt(new int[]{17683,121,96,124,125,41})+e.getMessage());
		}
		return null;
	}

	/**
	 * 计算两个矩形的重叠面积，不相交时为0
	 */
	public static double intersectionArea(RectArea r1, RectArea r2) {
		if (r1 == null || r2 == null) {
			return 0;
		}
		double area = 0;
		double r1RightX = r1.x + r1.width;
		double r1BottomY = r1.y + r1.height;
		double r2RightX = r2.x + r2.width;
		double r2BottomY = r2.y + r2.height;
		double maxLeftX = Math.max(r1.x, r2.x);
		double maxTopY = Math.max(r1.y, r2.y);
		// The product is taken first and zeroed below when the rectangles are apart or only touch,
		// because two negative spans can multiply to a positive value: (0,0,1,1) and (3,3,1,1)
		// give (1-3)*(1-3)=4. Overlapping example: (0,0,4,4) and (2,1,4,4) give (4-2)*(4-1)=6.
		area = (Math.min(r1RightX, r2RightX) - maxLeftX) * (Math.min(r1BottomY, r2BottomY) - maxTopY);
		if (r1.y >= r2BottomY || r1RightX <= r2.x || r1BottomY <= r2.y || r1.x >= r2RightX) {
			area = 0;
		}
		return area;
	}

	public static RectArea union(RectArea r1, RectArea r2) {
		// A null r1 yields r2 itself; a null r2 yields r1 itself.
		if (r1 == null) {
			return r2;
		} else if (r2 == null) {
			return r1;
		}
		double r1RightX = r1.x + r1.width;
		double r1BottomY = r1.y + r1.height;
		double r2RightX = r2.x + r2.width;
		double r2BottomY = r2.y + r2.height;
		double newLeftX = Math.min(r1.x, r2.x);
		double newTopY = Math.min(r1.y, r2.y);
		double newRightX = Math.max(r1RightX, r2RightX);
		double newBottomY = Math.max(r1BottomY, r2BottomY);
		LogUtils.d(decrypt_string.decrypt(new int[]{40814,22,11,15,29,23}), decrypt_string.decrypt(new int[]{15938,58,115,120})+ newLeftX + decrypt_string.decrypt(new int[]{3566,206,151,223,212}) + newTopY + decrypt_string.decrypt(new int[]{58757,165,253,183,191}) + newRightX + decrypt_string.decrypt(new int[]{249,217,128,203,195}) + newBottomY);
		// The result spans the outermost edges: (0,0,2,2) and (3,1,1,3) give (0,0,4,4).
		return new RectArea(newLeftX, newTopY, Math.abs(newRightX - newLeftX), Math.abs(newBottomY - newTopY));
	}
}
