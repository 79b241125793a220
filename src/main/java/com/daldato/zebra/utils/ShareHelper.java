/*
 * Keeps the title, link and text of the last share request in static fields, then shows a
 * four-item menu whose choice picks the channel. Each channel reads those fields when it runs. A
 * direct call to shareToWeChat, shareToQQ or shareToWeibo therefore shares whatever showSharePopup
 * stored last, or empty strings before its first call.
 */
package com.daldato.zebra.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a title and link: WeChat through its SDK; QQ and Weibo, whose SDKs are not bundled,
 * through the system share sheet.
 */
public class ShareHelper {
    public static String shareTitle = "";
    public static String shareUrl = "";
    public static String shareContent = "";

    public static void showSharePopup(Activity activity, String title, String content, String url, String imageUrl, Object listener) {
        shareTitle = title;
        shareContent = content;
        shareUrl = url;
        showShareMenu(activity);
    }

    public static void showShareMenu(final Activity activity) {
        new AlertDialog.Builder(activity).setItems(new String[]{"微信好友", "朋友圈", "QQ", "微博"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Items 0 and 1 are the two WeChat entries, and their index is passed on
                        // as the scene; 2 is QQ, 3 Weibo.
                        if (which < 2) {
                            shareToWeChat(activity, which);
                        } else if (which == 2) {
                            shareToQQ(activity, null);
                        } else {
                            shareToWeibo(activity);
                        }
                    }
                }).show();
    }

    /** scene 0 = a chat, 1 = moments. */
    public static void shareToWeChat(Activity activity, int scene) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(shareUrl));
        message.title = shareTitle;
        message.description = shareContent;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes the transaction string differ between requests.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // Sent through the WeChat SDK's API object as a web page message pointing at shareUrl.
        WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false).sendReq(req);
    }

    public static void shareToQQ(Activity activity, Object listener) {
        shareText(activity);
    }

    public static void shareToWeibo(Activity activity) {
        shareText(activity);
    }

    private static void shareText(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The system sheet gets plain text only, the title and the link, without shareContent.
        intent.putExtra(Intent.EXTRA_TEXT, shareTitle + " " + shareUrl);
        activity.startActivity(Intent.createChooser(intent, shareTitle));
    }
}
