/*
 * Holds the string constants shared by the app's request code: one base URL, relative request
 * paths made of a folder segment and a name, and the snake_case field names that requests and
 * responses use. Nearly every field is public static but not final, so any class can reassign one
 * at runtime and the new value is seen everywhere. Only the four path constants declared final are
 * fixed.
 */
package com.abc.info.sound.util;

public class ApiConstants {
	/**
	 * Ends with a slash, while the path constants below have no leading slash, so joining the two
	 * by concatenation leaves exactly one slash between them.
	 */
	public static String baseUrl="https://service.example/";
	
	 /**
	  * General field names that are not tied to any single path below.
	  */
	 public static String flagKey="flag";
	 public static String versionKey="version";
	 public static String messageKey="message";
	 public static String dataKey="data";
	
	 public static String registerPath="Android/register";
	 public static String forgotPasswordPath="Android/Forgot_Password";
	 public static String mobileNoKey="mobile_no";
	 public static String balanceKey="balance";
	 public static String mobImeiKey="mob_imei";
	 public static String mobImei2Key="mob_imei2";
	
	 public static String authenticationPath="Android/authentication";
	 public static String gcmIdKey="gcm_id";
	 public static String blockStatusKey="block_status";
	 public static String userNameKey="user_name";
	 public static String userCountKey="user_count";
	 public static String userPasswordKey="user_password";
	 public static String nameKey="name";
	 public static String codeKey="code";
	 public static String uniqueIdKey="unique_id";
	 public static String taskNameKey="task_name";
	 public static String androidDataPath="Android/AndroidData";
	 public static String clickKey="click";
	 public static String totalClickKey="total_click";
	 public static String downloadKey="download";
	 public static String totalDownloadKey="total_download";
	 /**
	  * These four are compile-time constants, so Java copies their values into every class that
	  * reads them. Changing one means recompiling those classes, which is not true of the
	  * non-final fields around them.
	  */
	 public static final String getUserBalancePath="Android/getUserBalance";
	 public static final String moreAppsDownloadPath="Android/More_Apps_Download";
	 public static final String addBonusPath="Android/AddBonus";
	 public static final String getPaytmCodePath="Android/GetPaytmCode";
	 public static String savePaytmCodePath="Android/SavePaytmCode";
	 public static String balanceTransferPath="Android/BalanceTransfer";
	 /**
	  * Holds the same value as applicationNameKey, so either name produces the same field.
	  */
	 public static String requestAppNameKey="application_name";
	 public static String getAppNamePath="Android/GetAppName";
	 public static String mainBalanceKey="main_balance";
	 public static String earningKey="earning";
	 public static String moreAppsEarningKey="more_apps_earning";
	 public static String referralEarningKey="referral_earning";
	 public static String dateKey="date";
	 public static String applicationNameKey="application_name";
	 public static String impressionKey="impression";
	 public static String totalImpressionKey="total_impression";
	 public static String getVideoPath="Android/GetVideo";
	 /**
	  * This path and niceWorkPath sit under the Weekly segment, while the other paths sit under
	  * Android.
	  */
	 public static String pendingWorkTaskPath="Weekly/PendingWorkTask";
	 public static String walletKey = "wallet";
	 public static String sendTransferKey = "send_transfer";
	 public static String getTransferKey = "get_transfer";
	 public static String bonusKey = "bonus";
	 public static String taskKey = "task";
	 public static String withdrawalBalancePath="Android/withdrawalBalance";
	 public static String walletWithdrawalPath="Android/WalletWithdrawal";
	 public static String walletNameKey="wallet_name";
	 public static String remarkKey="remark";
	 public static String aprAmountKey="apr_amount";
	 public static String withdrawalDataPath="Android/withdrawalData";
	 public static String balanceTransferHistoryPath="Android/BalanceTransferHistory";
	
	 public static String getMoreAppsPath="Android/GetMoreApps";
	 public static String appLogoKey="app_logo";
	 public static String appNameKey="app_name";
	 public static String packageNameKey="package_name";
	 public static String checkStatusKey="check_status";
	 
	 
	 /**
	  * Spelled differently from refrellCodeKey further down. The two are distinct field names and
	  * cannot stand in for each other.
	  */
	 public static String referralCodeKey="referral_code";
	 public static String noteKey="note";
	 
	 public static String versionCodeKey="version_code";
	 public static String amountKey="amount";
	 public static String maxClickKey="max_click";
	 public static String userUniqueIdKey="user_unique_id";
	
	 public static String versionCodeNewKey="version_code_new";
	
	 public static String dummyKey="badadsadad";
	
	 public static String dummyValue="fakjdhjad";
	
	 public static String isDownloadKey="is_download";
	 public static String statusKey="status";
	 public static String idKey="id";
	
	 /**
	  * Carries its own trailing slash, so whatever is appended to it needs no separator.
	  */
	 public static String paytmCodePrefix="paytm_code/";
	
	 public static String getWhatsAppPath="Android/GetWhatsApp";
	
	 public static String referralKey="referral";
	 public static String refrellCodeKey="refrell_code";
	 public static String userNotificationPath="Android/userNotification";
	 public static String notificationKey="notification";
	 
	 public static String niceWorkPath="Weekly/NiceWork";
	 public static String appIdKey="app_id";
	 public static String secondaryIdKey="secondary_id";
	 public static String underJoiningPath="Android/UnderJoining";
	 public static String applicationGmailKey="applicationgmail";
}
