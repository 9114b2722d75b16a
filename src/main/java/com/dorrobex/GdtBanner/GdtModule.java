/*
 * Exposes banner and interstitial ads, plus a runtime permission request, as methods callable from
 * a hybrid web view, and reports each outcome to the JavaScript caller as a JSON result.
 * startBanner builds a banner view, wraps it in a frame inserted into the current window, and then
 * loads the ad; hide, show and close act on that frame and view afterwards. showInterstitial
 * creates an interstitial whose listener shows it once it arrives. requestPermission starts a
 * separate activity, and its answer comes back through onActivityResult. SDK failures are
 * translated through a shared code-to-message table, and every reply is built by the successPublic
 * and errorPublic helpers.
 */
package com.dorrobex.GdtBanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class GdtModule extends UZModule {
	
	static final int ACTIVITY_REQUEST_CODE_A = 1001;
	static final int ACTIVITY_PERMISSION_CODE_A = 1002;
	
	/**
	 * The module holds at most one banner; mLayout wraps mAdView and is the view actually inserted
	 * into the window, and both are set by startBanner and cleared together by closeBanner.
	 */
	private UnifiedBannerView mAdView;
	private FrameLayout mLayout;
	/**
	 * The single live interstitial, replaced on each showInterstitial call and cleared by
	 * closeInterstitial or onClean.
	 */
	private UnifiedInterstitialAD iad;
	/**
	 * Remembers the requestPermission caller so onActivityResult can answer it later; a second
	 * call before the result arrives overwrites it, so only the latest caller is answered.
	 */
	private UZModuleContext permissionContext;
	
	public GdtModule(UZWebView webView) {
		super(webView);
		// the error table is rebuilt for every module instance
		errorPublicDic = new HashMap<Integer, String>();
		// HTTP状态码错误
		errorPublicDic.put(403, "HHTP状态码错误：建议检查网络状态");
		// 网络超时
		errorPublicDic.put(404, "网络超时：建议检查网络状态");
		// 加载资源出错
		errorPublicDic.put(405, "加载资源出错：建议网络状态");
		// 图片加载出错
		errorPublicDic.put(406, "图片加载出错：建议检查网络状态");
		// 广告位错误
		errorPublicDic.put(500, "广告位错误：建议检查广告位是否正确");
		// 无广告返回
		errorPublicDic.put(501, "无广告返回：建议重新请求广告");
		// 广告容器不可见错误
		errorPublicDic.put(600, "广告容器不可见错误：建议检查代码逻辑，保证广告容器可见");
		// 网络类型错误。例：开屏广告仅在wifi下展示
		errorPublicDic.put(601, "网络类型错误。例：开屏广告仅在wifi下展示");
		// Android权限错误
		errorPublicDic.put(602, "Android权限错误：建议检查AndroidManifest是否声明了所需权限");
		// 开屏广告高度不足400dp
		errorPublicDic.put(606, "开屏广告高度不足400dp：建议检查layout布局中传给开屏广告的容器高度");
		// 原生广告未先调用曝光接口，就调用了点击接口
		errorPublicDic.put(607, "原生广告未先调用曝光接口，就调用了点击接口");
		// 开屏广告自定义跳过按钮不符合要求，例如尺寸小于3x3dp，或者在屏幕中不可见
		errorPublicDic.put(608, "开屏广告自定义跳过按钮不符合要求，例如尺寸小于3x3dp，或者在屏幕中不可见");
		// 视频素材下载错误
		errorPublicDic.put(700, "视频素材下载错误");
		// 视频素材播放错误
		errorPublicDic.put(701, "视频素材播放错误");
		// 广告请求频次过高
		errorPublicDic.put(109506, "广告请求频次过高");
	}
	/**
	 * Static, so one table is shared by all instances; onNoAD looks up the SDK error code here and
	 * falls back to the SDK's own message when the code is absent.
	 */
	private static HashMap<Integer, String> errorPublicDic = new HashMap<Integer, String>();
	
	/**
	 *
	 * requestPermission
	 *
	 **/
	@UzJavascriptMethod
	public void jsmethod_requestPermission(final UZModuleContext moduleContext) {
		permissionContext = moduleContext;
		// From Android M onward permissions are granted at runtime and need an activity; on older
		// versions they are granted at install, so true is reported at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(context(), RequestPermissionActivity.class);
            // The answer returns through onActivityResult under request code 1002.
            startActivityForResult(intent, ACTIVITY_PERMISSION_CODE_A);
        } else {
            successPublic(moduleContext, true);
        }

	}
	
	@UzJavascriptMethod
	public void jsmethod_startBanner(final UZModuleContext moduleContext) {
		

		// Any existing banner is torn down before a new one is built, so repeated calls do not
		// stack frames in the window.
		if(mLayout != null){
			if(mLayout != null){
				mLayout.removeAllViews();
				removeViewFromCurWindow(mLayout);
				mLayout = null;
			}
			
			if(mAdView != null){
				mAdView.destroy();
				mAdView = null;
			}
		}
		
		
		int x = 0;
		int y = 0;
		// A banner with no w or h given wraps its content.
		int width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		int height = RelativeLayout.LayoutParams.WRAP_CONTENT;


		        // Only keys that are present and non-null overwrite the defaults; for example
		        // {x:10} gives x=10, y=0 and a wrap-content width and height.
		        if (!moduleContext.isNull("x")) {
		        	x = moduleContext.optInt("x", 0);
		        }
				
		        if (!moduleContext.isNull("y")) {
		        	y = moduleContext.optInt("y", 0);
		        }
				
		        if (!moduleContext.isNull("w")) {
		        	width = moduleContext.optInt("w", RelativeLayout.LayoutParams.WRAP_CONTENT);
		        }
				
		        if (!moduleContext.isNull("h")) {
		        	height = moduleContext.optInt("h", RelativeLayout.LayoutParams.WRAP_CONTENT);
		        }
				

		int refresh = moduleContext.optInt("refresh", 0);
		// fixedOn and fixed are passed unchanged to insertViewToCurWindow.
		String fixedOn = moduleContext.optString("fixedOn");
		boolean fixed = moduleContext.optBoolean("fixed", false);
		
		String appId = moduleContext.optString("appId");
		String posId = moduleContext.optString("posId");
		
		
		
		// Validation runs after the old banner was destroyed, so a call missing appId or posId
		// still removes the current banner before reporting the error.
		if(TextUtils.isEmpty(appId)){
			errorPublic(moduleContext, -1, "appId不能为空");
			return;
		}
		
		if(TextUtils.isEmpty(posId)){
			errorPublic(moduleContext, -1, "posId不能为空");
			return;
		}

 
		
		// The listener answers the moduleContext captured here: success when an ad arrives, an
		// error when none does; the other events produce no callback.
		mAdView = new UnifiedBannerView(activity(), appId, posId, new UnifiedBannerADListener() {


			@Override
			public void onADReceive() {
				 
				successPublic(moduleContext, true);
			}

			@Override
			public void onADOpenOverlay() {
			 
				
			}

			@Override
			public void onADLeftApplication() {
			 
				
			}

			@Override
			public void onADExposure() {
			 
				
			}

			@Override
			public void onADClosed() {
				 
				
			}

			@Override
			public void onADCloseOverlay() {
			 
				
			}

			@Override
			public void onADClicked() {
			 
				
			}

			@Override
			public void onNoAD(AdError adError) {
				// A code found in errorPublicDic, such as 501, gets the table's message; any other
				// code gets adError's own message, and the raw code is passed through as the error
				// code.
				String errMsg = errorPublicDic.get(adError.getErrorCode()) == null ? adError.getErrorMsg():errorPublicDic.get(adError.getErrorCode());
				errorPublic(moduleContext, adError.getErrorCode(), errMsg);

			}
		});
		
		
		//可选设置
		 mAdView.setRefresh(refresh);
		 
		 // Left and top margins place the frame at x and y; width and height size it, so x=0,
		 // y=100, w=320, h=50 gives a 320 by 50 box 100 from the top.
		 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);


		 params.leftMargin = x;
		 params.topMargin = y;

		 mLayout = new FrameLayout(context());
		 // The ad view fills its frame, so the frame's params from above decide the banner's size.
		 FrameLayout.LayoutParams vlayout = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);



		 mLayout.addView(mAdView, vlayout);

		 // The frame is in the window before loadAD is called, so the banner is already attached
		 // when the ad request starts.
		 insertViewToCurWindow(mLayout, params, fixedOn, fixed);
		 
		 // The outcome is reported asynchronously through the listener, not by this method.
		 mAdView.loadAD();
		
	}
	
	public void jsmethod_hideBanner(UZModuleContext moduleContext){
		// mLayout is null before the first startBanner and after closeBanner.
		if(mLayout == null){
			errorPublic(moduleContext, -1, "横幅广告未开启");
		}else{
			
			// GONE keeps the frame and ad alive but takes no space; showBanner restores it without
			// reloading.
			mLayout.setVisibility(View.GONE);
			successPublic(moduleContext, true);
			
		}
	}
	
	public void jsmethod_showBanner(UZModuleContext moduleContext){
		if(mLayout == null){
			errorPublic(moduleContext, -1, "横幅广告未开启");
		}else{
			
			mLayout.setVisibility(View.VISIBLE);
			successPublic(moduleContext, true);
			
		}
	}
	
	/**
	 * 关闭横幅广告
	 * @param moduleContext
	 */
	public void jsmethod_closeBanner(UZModuleContext moduleContext){
		// Removes the frame from the window and destroys the ad view, so a later startBanner must
		// build both again.
		if(mLayout == null){
			errorPublic(moduleContext, -1, "横幅广告未开启");
		}else{
			
			if(mLayout != null){
				mLayout.removeAllViews();
				removeViewFromCurWindow(mLayout);
				mLayout = null;
			}
			
			if(mAdView != null){
				mAdView.destroy();
				mAdView = null;
			}
			
			successPublic(moduleContext, true);
			
		}
	}
	
	/***
	 * 展示插屏广告
	 * @param moduleContext
	 */
	public void jsmethod_showInterstitial(final UZModuleContext moduleContext) {
		
		// Only one interstitial is kept: the previous one is closed before a new one is requested.
		if(iad != null){
			iad.close();
			iad = null;
		}
		
		String appId = moduleContext.optString("appId");
		String posId = moduleContext.optString("posId");
		// isPopupWindow defaults to true, so callers get the popup style unless they pass false.
		final boolean isPopupWindow = moduleContext.optBoolean("isPopupWindow", true);
		
		
		
		if(TextUtils.isEmpty(appId)){
			errorPublic(moduleContext, -1, "appId不能为空");
			return;
		}
		
		if(TextUtils.isEmpty(posId)){
			errorPublic(moduleContext, -1, "posId不能为空");
			return;
		}
		
		iad = new UnifiedInterstitialAD(activity(), appId, posId, new UnifiedInterstitialADListener() {

 

			@Override
			public void onADReceive() {
				 
				// showAsPopupWindow shows the ad in a popup window; show() displays it full
				// screen.
				if(isPopupWindow){
					iad.showAsPopupWindow();
				}else{
					
					iad.show();
				}

				successPublic(moduleContext, true);
				
			}

			@Override
			public void onADOpened() {
				
			}

			@Override
			public void onADLeftApplication() {
				
			}

			@Override
			public void onADExposure() {
				
			}

			@Override
			public void onADClosed() {
				
			}

			@Override
			public void onADClicked() {
				
			}

			@Override
			public void onNoAD(AdError adError) {
				 
				String errMsg = errorPublicDic.get(adError.getErrorCode()) == null ? adError.getErrorMsg():errorPublicDic.get(adError.getErrorCode());
				errorPublic(moduleContext, adError.getErrorCode(), errMsg);

			}
		});
		
		// Loading is asynchronous; the listener shows the ad and answers the caller.
		iad.loadAD();
	}
	
	/**
	 * 关闭插屏
	 * @param moduleContext
	 */
	public void jsmethod_closeInterstitial(UZModuleContext moduleContext){
		if(iad == null){
			errorPublic(moduleContext, -1, "插屏广告未开启");
		}else{
			
			iad.close();
			iad = null;
			
			successPublic(moduleContext, true);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK result with request code 1002 answers permissionContext; any other
		// result leaves the caller without a callback.
		if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_PERMISSION_CODE_A:
                    // A missing status extra is reported as false.
                    successPublic(permissionContext, data.getBooleanExtra("status", false));
                    break;
            }
		}
	}
	
	@Override
	protected void onClean() {
		// Removes the banner's child views, destroys the banner and closes the interstitial so
		// that no ad objects outlive the module.
		super.onClean();
		
		if(mLayout != null){
			mLayout.removeAllViews();
		}
		
		if(mAdView != null){
			mAdView.destroy();
			mAdView = null;
		}
		
		if(iad != null){
			iad.close();
			iad = null;
		}
	}
	
	/**
	 * Replies {status: status}; a null context is skipped, which covers onActivityResult arriving
	 * with no stored permission caller.
	 */
	public void successPublic(UZModuleContext moduleContext, boolean status){
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(moduleContext != null){
			moduleContext.success(ret, false);
		}
	}
	
	/**
	 * Replies {status: true} plus one extra string field under the given key.
	 */
	public void successPublic(UZModuleContext moduleContext, String key, String str){
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
			ret.put(key, str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(moduleContext != null){
			moduleContext.success(ret, false);
		}
	}
	
	public void successPublic(UZModuleContext moduleContext,JSONObject ret){
		if(moduleContext != null){
			moduleContext.success(ret, false);
		}
	}
	
 

	
	/**
	 * Sends ret {status:false} with a separate err {code, msg}; the module's own validation
	 * failures use code -1, while SDK failures pass their SDK code.
	 */
	public void errorPublic(UZModuleContext moduleContext, int errorCode, String errorMsg){
		JSONObject ret = new JSONObject();
		JSONObject err = new JSONObject();
		try {
			ret.put("status", false);
			err.put("code", errorCode);
			err.put("msg", errorMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(moduleContext != null){
		    moduleContext.error(ret, err, false);
		}
	}
	
	/**
	 * 为 JSONObject 添加一个 key 字段
	 * 
	 * @param obj
	 * @param key
	 * @param value
	 */
     public void setJSONObject(JSONObject obj, String key, Object value){
          // JSONException is only printed, so on failure the object is left without that key and
          // nothing is thrown to the caller.
          try{
              obj.put(key, value);
          }catch(JSONException e){
              e.printStackTrace();
          }
      }
}
