/*
 * Holds app-wide mutable state as public static fields that any screen reads and writes directly:
 * network and login flags, the user's credentials, company identifiers, the page size and data
 * handed between screens.
 */
package com.zalrorix.biztwitter_package151.constant;

import com.zalrorix.biztwitter_package151.BizTwitter_package151;
import com.zalrorix.biztwitter_package151.entity.channel.atlas.AtlasInfo;

import java.util.Vector;

import org.dns.framework.message.DatabaseManager;

/**
 * 全局状态: 网络、登录用户、企业信息、分页大小和各界面共享的数据
 */
public class Constants {
	public static boolean netError = false;
	public static boolean isLogin = false;
	/**
	 * ItemListParserA.request writes mobileNum, infoAddress and companyID into every request it
	 * builds, so set them before sending one.
	 */
	public static String mobileNum = "";
	public static String password = "";
	public static String infoAddress = "";
	public static String companyID = "";
	/** 每页条数 */
	public static String count = "10";
	/** 公司位置, 每项为 {纬度, 经度} */
	public static String[][] positionList = null;
	/** 搜索结果相册的照片 id */
	public static Vector savePhotoIds = null;
	public static AtlasInfo mAtlasInfo = null;
	public static BizTwitter_package151 mainActivity = null;
	public static DatabaseManager messageDBManager = null;
}
