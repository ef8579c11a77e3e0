/*
 * Contract for one conversation-list entry: an avatar resource or URL, a name, a description, an
 * identifier, and a click action that takes a Context.
 */
package com.daltalix.fhrinstruments.im.model;

import android.content.Context;

/**
 * 消息列表项，用户会话信息
 *
 */
public interface ProfileSummary {
    int getAvatarRes();

    String getName();

    String getDescription();

    String getAvatarUrl();

    void onClick(final Context context);

	String getIdentify();
}
