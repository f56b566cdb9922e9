/*
 * Resolves share content for each channel from a map keyed by channel name, falling back first to
 * a "Default" entry in that map and then to a separate default HyShareContent. setChannelContents
 * also decides which channel buttons are shown, so the inherited button views must be non-null
 * when it is called. Each getter tries its channel's entry, then "Default", then
 * defaultShareContent, treating a null or empty field as missing. WechatFriends feeds the plain
 * getters, WechatTimeline feeds the community getters, and SinaWeibo and QQ feed their own. The
 * link comes only from the defaults. Callbacks record the share through
 * ShareStatistics.recordShare.
 */
package com.vallalia.travelplan.common.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.vallalia.travelplan.common.util.StringUtil;
import com.vallalia.travelplan.hy.HyShareContent;
import com.vallalia.travelplan.stats.ShareStatistics;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class HyShareContentView extends ShareContentView {
  /**
   * Keys are channel names ("QQ", "WechatFriends", "WechatTimeline", "SinaWeibo", "Default"). The
   * map is null until setChannelContents runs.
   */
  protected Map<String, HyShareContent> channelContents;
  /**
   * Last-resort source: its fields are returned as they are, even when null or empty, and only a
   * null object yields "".
   */
  protected HyShareContent defaultShareContent;

  public HyShareContentView(Context context) {
    super(context);
  }

  public HyShareContentView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final void setDefaultShareContent(HyShareContent content) {
    defaultShareContent = content;
  }

  /**
   * contents must be non-null because it is queried immediately. The map is kept by reference
   * rather than copied.
   */
  public final void setChannelContents(Map<String, HyShareContent> contents) {
    channelContents = contents;

    // Fixed channel names, each paired with its inherited button. btnMap.get must find every name
    // listed here.
    String[] channels = {"QQ", "WechatFriends", "WechatTimeline", "SinaWeibo"};
    Map<String, View> btnMap = new HashMap<>();
    btnMap.put("QQ", shareQQView);
    btnMap.put("WechatFriends", shareWxView);
    btnMap.put("WechatTimeline", shareWxCommunityView);
    btnMap.put("SinaWeibo", shareWeiboView);

    // 没有Default内容时，只显示有对应内容的渠道按钮
    if (!(contents.containsKey("Default") && contents.get("Default") != null)) {
      // Runs only when "Default" is absent or maps to null. For example, contents {QQ: x,
      // SinaWeibo: null} shows QQ and hides WechatFriends, WechatTimeline and SinaWeibo. When
      // Default is non-null, button visibility is left as it was.
      for (String channel : channels) {
        if (contents.containsKey(channel) && contents.get(channel) != null) {
          btnMap.get(channel).setVisibility(VISIBLE);
        } else {
          btnMap.get(channel).setVisibility(GONE);
        }
      }
    }
  }

  /**
   * Returns null when the map is unset or lacks the key; a key mapped to null also yields null.
   */
  private HyShareContent getChannelContent(String channel) {
    if (channelContents != null && channelContents.containsKey(channel)) {
      return channelContents.get(channel);
    } else {
      return null;
    }
  }

  @Override
  public final String getUrl() {
    // Per-channel links are never consulted, so every channel shares the one URL from "Default" or
    // defaultShareContent.
    HyShareContent content = getChannelContent("Default");
    if (content != null && !TextUtils.isEmpty(content.link)) {
      return content.link;
    } else {
      return defaultShareContent == null ? "" : defaultShareContent.link;
    }
  }

  @Override
  public final String getTitle() {
    // Three-step lookup used by every text getter. For example, if the WechatFriends title is ""
    // and the Default title is "Trip", the result is "Trip". If both are empty,
    // defaultShareContent.title is returned even if it is empty too.
    HyShareContent content = getChannelContent("WechatFriends");
    if (content != null && !TextUtils.isEmpty(content.title)) {
      return content.title;
    } else {
      content = getChannelContent("Default");
      if (content != null && !TextUtils.isEmpty(content.title)) {
        return content.title;
      } else {
        return defaultShareContent == null ? "" : defaultShareContent.title;
      }
    }
  }

  @Override
  public final String getImageUrl() {
    HyShareContent content = getChannelContent("WechatFriends");
    if (content != null && !TextUtils.isEmpty(content.imgUrl)) {
      return content.imgUrl;
    } else {
      content = getChannelContent("Default");
      if (content != null && !TextUtils.isEmpty(content.imgUrl)) {
        return content.imgUrl;
      } else {
        return defaultShareContent == null ? "" : defaultShareContent.imgUrl;
      }
    }
  }

  @Override
  public final String getDescription() {
    HyShareContent content = getChannelContent("WechatFriends");
    if (content != null && !TextUtils.isEmpty(content.desc)) {
      return content.desc;
    } else {
      content = getChannelContent("Default");
      if (content != null && !TextUtils.isEmpty(content.desc)) {
        return content.desc;
      } else {
        return defaultShareContent == null ? "" : defaultShareContent.desc;
      }
    }
  }

  @Override
  public final String getCommunityTitle() {
    // The Moments getters use the WechatTimeline entry with the same fallback order.
    HyShareContent content = getChannelContent("WechatTimeline");
    if (content != null && !TextUtils.isEmpty(content.title)) {
      return content.title;
    } else {
      content = getChannelContent("Default");
      if (content != null && !TextUtils.isEmpty(content.title)) {
        return content.title;
      } else {
        return defaultShareContent == null ? "" : defaultShareContent.title;
      }
    }
  }

  @Override
  public final String getCommunityImageUrl() {
    HyShareContent content = getChannelContent("WechatTimeline");
    if (content != null && !TextUtils.isEmpty(content.imgUrl)) {
      return content.imgUrl;
    } else {
      content = getChannelContent("Default");
      if (content != null && !TextUtils.isEmpty(content.imgUrl)) {
        return content.imgUrl;
      } else {
        return defaultShareContent == null ? "" : defaultShareContent.imgUrl;
      }
    }
  }

  @Override
  public final String getCommunityDescription() {
    HyShareContent content = getChannelContent("WechatTimeline");
    if (content != null && !TextUtils.isEmpty(content.desc)) {
      return content.desc;
    } else {
      content = getChannelContent("Default");
      if (content != null && !TextUtils.isEmpty(content.desc)) {
        return content.desc;
      } else {
        return defaultShareContent == null ? "" : defaultShareContent.desc;
      }
    }
  }

  @Override
  public final String getWeiboTitle() {
    // The Weibo getters read the SinaWeibo entry first.
    HyShareContent content = getChannelContent("SinaWeibo");
    if (content != null && !TextUtils.isEmpty(content.title)) {
      return content.title;
    } else {
      content = getChannelContent("Default");
      if (content != null && !TextUtils.isEmpty(content.title)) {
        return content.title;
      } else {
        return defaultShareContent == null ? "" : defaultShareContent.title;
      }
    }
  }

  @Override
  public final String getWeiboImageUrl() {
    HyShareContent content = getChannelContent("SinaWeibo");
    if (content != null && !TextUtils.isEmpty(content.imgUrl)) {
      return content.imgUrl;
    } else {
      content = getChannelContent("Default");
      if (content != null && !TextUtils.isEmpty(content.imgUrl)) {
        return content.imgUrl;
      } else {
        return defaultShareContent == null ? "" : defaultShareContent.imgUrl;
      }
    }
  }

  @Override
  public final String getWeiboDescription() {
    HyShareContent content = getChannelContent("SinaWeibo");
    if (content != null && !TextUtils.isEmpty(content.desc)) {
      return content.desc;
    } else {
      content = getChannelContent("Default");
      if (content != null && !TextUtils.isEmpty(content.desc)) {
        return content.desc;
      } else {
        return defaultShareContent == null ? "" : defaultShareContent.desc;
      }
    }
  }

  @Override
  public final String getQQTitle() {
    // The QQ getters read the "QQ" entry first.
    HyShareContent content = getChannelContent("QQ");
    if (content != null && !TextUtils.isEmpty(content.title)) {
      return content.title;
    } else {
      content = getChannelContent("Default");
      if (content != null && !TextUtils.isEmpty(content.title)) {
        return content.title;
      } else {
        return defaultShareContent == null ? "" : defaultShareContent.title;
      }
    }
  }

  @Override
  public final String getQQImageUrl() {
    // The QQ image adds a fourth step: defaultShareContent.imgUrl is used only if it is non-empty,
    // and otherwise a built-in image is used.
    HyShareContent content = getChannelContent("QQ");
    if (content != null && !TextUtils.isEmpty(content.imgUrl)) {
      return content.imgUrl;
    } else {
      content = getChannelContent("Default");
      if (content != null && !TextUtils.isEmpty(content.imgUrl)) {
        return content.imgUrl;
      } else if (defaultShareContent != null && !StringUtil.isEmpty(defaultShareContent.imgUrl)) {
        return defaultShareContent.imgUrl;
      } else {
        // 没有图片时随机使用一张默认图片
        switch (new Random().nextInt(3)) {
          // nextInt(3) yields 0, 1 or 2, choosing one of three fixed images; 2 lands on default. A
          // fresh pick is made on each call, so repeated calls may differ.
          case 0:
            return "https://images.example/travel/poi/201305/07/dcdd308c8a1c770eddb12cfb.jpg";
          case 1:
            return "https://images.example/travel/poi/201305/07/af53e3452d524ea3ddb12cfb.jpg";
          default:
            return "https://images.example/travel/poi/201305/07/017d91ba9c01c127ddb12cfb.jpg";
        }
      }
    }
  }

  @Override
  public final String getQQSummary() {
    HyShareContent content = getChannelContent("QQ");
    if (content != null && !TextUtils.isEmpty(content.desc)) {
      return content.desc;
    } else {
      content = getChannelContent("Default");
      if (content != null && !TextUtils.isEmpty(content.desc)) {
        return content.desc;
      } else {
        return defaultShareContent == null ? "" : defaultShareContent.desc;
      }
    }
  }

  @Override
  public final int getBookId() {
    return 0;
  }

  @Override
  public final boolean isOffline() {
    return false;
  }

  @Override
  public final int getShareType() {
    return 6;
  }

  @Override
  public final void onWeiboShare() {
    // Same channel codes as the other share views, "1" Weibo through "4" QQ, recorded via
    // recordShare.
    ShareStatistics.recordShare(getContext(), "1");
  }

  @Override
  public final void onWxShare() {
    ShareStatistics.recordShare(getContext(), "2");
  }

  @Override
  public final void onWxCommunityShare() {
    ShareStatistics.recordShare(getContext(), "3");
  }

  @Override
  public final void onQQShare() {
    ShareStatistics.recordShare(getContext(), "4");
  }

  @Override
  public final boolean isSilent() {
    return true;
  }
}
