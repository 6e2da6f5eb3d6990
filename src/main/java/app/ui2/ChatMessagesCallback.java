package app.ui2;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import config.AppConfig2;
import app.core2.ChatChannelManager;
import app.core2.IntegerSumFunction;
import app.core2.TagNotifier;
import app.core2.UnreadMessageManager;
import com.talnodor.api.models.ChatChannel;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.api.response.ChatMessagesResponse;
import com.talnodor.slyradiotv.ChatActivity;
import com.talnodor.slywebradio.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.stream.Collectors;
import retrofit2.Callback;
import retrofit2.Call;

public final class ChatMessagesCallback implements Callback<ChatMessagesResponse> {
    public final ChatFragment fragment;

    public ChatMessagesCallback(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    // Attaches the message being replied to when it is part of the same batch
    private void linkRepliedMessage(List<ChatMessage> list, ChatMessage chatMessage) {
        for (ChatMessage chatMessage2 : list) {
            if (chatMessage2.getId() == chatMessage.getReplyToMessageId().intValue()) {
                chatMessage.setRepliedMessage(chatMessage2);
                return;
            }
        }
    }

    @Override
    public final void onResponse(Call<ChatMessagesResponse> apiCall, retrofit2.Response<ChatMessagesResponse> callResult) {
        ChatFragment chatFragment = this.fragment;
        if (((AtomicBoolean) chatFragment.lifecycleFlag.payload).get() && chatFragment.isAdded() && callResult.isSuccessful() && callResult.body() != null) {
            final List<ChatMessage> chat = callResult.body().getChat();
            if (chat != null) {
                for (ChatMessage chatMessage : chat) {
                    if (chatMessage.getReplyToMessageId() != null && chatMessage.getReplyToMessageId().intValue() > 0 && chatMessage.getRepliedMessage() == null) {
                        linkRepliedMessage(chat, chatMessage);
                    }
                }
                UnreadMessageManager unreadMessageManager = chatFragment.messageStore;
                if (unreadMessageManager != null && chatFragment.channelState != null) {
                    final String str = chatFragment.channelState.currentChannelId;
                    HashMap<String, Integer> hashMap = unreadMessageManager.unreadCounts;
                    HashMap<String, Integer> hashMap2 = unreadMessageManager.lastSeenIds;
                    HashMap<String, Integer> hashMap3 = new HashMap<>();
                    final HashMap hashMap4 = new HashMap();
                    for (ChatMessage chatMessage2 : chat) {
                        String channel = chatMessage2.getChannel();
                        if (channel == null || channel.isEmpty()) {
                            channel = "team";
                        }
                        int id = chatMessage2.getId();
                        if (((Integer) hashMap3.get(channel)) == null || id > ((Integer) hashMap3.get(channel)).intValue()) {
                            hashMap3.put(channel, Integer.valueOf(id));
                        }
                        if (!channel.equals(str) && hashMap2.containsKey(channel) && id > hashMap2.getOrDefault(channel, 0).intValue()) {
                            hashMap4.merge(channel, 1, new IntegerSumFunction());
                        }
                    }
                    SharedPreferences.Editor editor = unreadMessageManager.preferences.edit();
                    Iterator<String> it = hashMap3.keySet().iterator();
                    while (it.hasNext()) {
                        String str2 = it.next();
                        final int intValue = ((Integer) hashMap3.get(str2)).intValue();
                        boolean containsKey = hashMap2.containsKey(str2);
                        if (str2.equals(str) || !containsKey) {
                            hashMap2.put(str2, Integer.valueOf(intValue));
                            hashMap.put(str2, Integer.valueOf(0));
                            editor.putInt("unread_" + str2, 0).putInt("last_seen_id_" + str2, intValue);
                        } else {
                            final int intValue2 = ((Integer) hashMap4.getOrDefault(str2, 0)).intValue();
                            hashMap.put(str2, Integer.valueOf(intValue2));
                            editor.putInt("unread_" + str2, intValue2);
                        }
                    }
                    editor.apply();
                }
                String str3 = "team";
                if (chatFragment.channelState != null) {
                    str3 = chatFragment.channelState.currentChannelId;
                }
                List<ChatMessage> filterMessagesForChannel = filterMessagesForChannel(chat, str3, chatFragment.channelState);
                String findChannelName = findChannelName(str3, chatFragment.channelState);
                List<ChatMessage> limitMessages = limitMessages(filterNonDeletedMessages(filterMessagesForChannel));
                // Notify the user about new messages that mention them
                TagNotifier tagNotifier = chatFragment.chatCache;
                if (tagNotifier != null) {
                    HashSet<Integer> notifiedIds = tagNotifier.notifiedIds;
                    if (!chat.isEmpty()) {
                        int previousCount = notifiedIds.size();
                        for (ChatMessage chatMessage4 : chat) {
                            Context context = tagNotifier.context;
                            String username = tagNotifier.username;
                            if (chatMessage4 != null && chatMessage4.getMessage() != null && username != null) {
                                int id = chatMessage4.getId();
                                if (tagNotifier.lastNotificationTimestamp > 0L && chatMessage4.getCreatedAt() != null) {
                                    try {
                                        Date date = tagNotifier.dateFormat.parse(chatMessage4.getCreatedAt());
                                        if (date != null && date.getTime() < tagNotifier.lastNotificationTimestamp) {
                                            continue;
                                        }
                                    } catch (ParseException e) {
                                        try {
                                            Date date = DateFormat.getDateTimeInstance().parse(chatMessage4.getCreatedAt());
                                            if (date != null && date.getTime() < tagNotifier.lastNotificationTimestamp) {
                                                continue;
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                                if (!notifiedIds.contains(id)) {
                                    String text = chatMessage4.getMessage();
                                    String sender = chatMessage4.getUsername();
                                    ArrayList<String> mentions = new ArrayList<>();
                                    if (text != null) {
                                        Matcher matcher = TagNotifier.MENTION_PATTERN.matcher(text);
                                        while (matcher.find()) {
                                            mentions.add(matcher.group(1));
                                        }
                                    }
                                    boolean mentioned = false;
                                    for (String mention : mentions) {
                                        if (mention.equalsIgnoreCase(username)) {
                                            mentioned = true;
                                            break;
                                        }
                                    }
                                    if (!mentioned) {
                                        continue;
                                    }
                                    notifiedIds.add(id);
                                    tagNotifier.saveNotifiedIds();
                                    if (context.getApplicationContext().getSharedPreferences("UserPreferences", 0).getBoolean("pref_inapp_tag", true)) {
                                        String preview = text.length() > 100 ? text.substring(0, 100) + "..." : text;
                                        Intent intent = new Intent(context, ChatActivity.class);
                                        intent.putExtra("channel", findChannelName);
                                        intent.setFlags(335544320);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 201326592);
                                        int color = ContextCompat.getColor(context, R.color.design_default_color_primary);
                                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "tag_notifications");
                                        builder.setSmallIcon(R.drawable.ic_chat);
                                        builder.setContentTitle(context.getString(R.string.tag_notification_title_format, sender, findChannelName));
                                        builder.setContentText(preview);
                                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                                        bigTextStyle.bigText(text);
                                        builder.setStyle(bigTextStyle);
                                        builder.setContentIntent(pendingIntent);
                                        builder.setAutoCancel(true);
                                        builder.setPriority(1);
                                        builder.setCategory("msg");
                                        builder.setVibrate(new long[]{0L, 500L, 250L, 500L});
                                        builder.setSound(RingtoneManager.getDefaultUri(2));
                                        builder.setColor(color);
                                        tagNotifier.notificationManager.notify(tagNotifier.nextNotificationId++, builder.build());
                                    }
                                }
                            }
                        }
                        if (notifiedIds.size() > previousCount) {
                            tagNotifier.saveNotifiedIds();
                        }
                    }
                    TagNotifier currentNotifier = chatFragment.chatCache;
                    currentNotifier.lastNotificationTimestamp = System.currentTimeMillis();
                    currentNotifier.preferences.edit().putLong("last_notification_timestamp", currentNotifier.lastNotificationTimestamp).apply();
                }
                ChatChannelManager channelManager = chatFragment.channelState;
                ChatMessage chatMessage3 = null;
                if (str3 != null && chatFragment.isAdded() && channelManager != null) {
                    ChatChannel findChannel = channelManager.findChannel(str3);
                    if (findChannel != null) {
                        String chatRules = findChannel.getChatRules();
                        if (chatRules != null && !chatRules.trim().isEmpty()) {
                            long j2;
                            if (!chatFragment.isAdded()) {
                                j2 = 0L;
                            } else {
                                j2 = chatFragment.requireContext().getSharedPreferences("chat_visits", 0).getLong("visit_" + str3, 0L);
                            }
                            long currentTimeMillis = System.currentTimeMillis();
                            // The channel rules are shown at most once a day
                            if (j2 == 0L || currentTimeMillis - j2 > 86400000L) {
                                chatMessage3 = new ChatMessage();
                                chatMessage3.setId(-1);
                                chatMessage3.type = "system";
                                chatMessage3.setUserId(0);
                                chatMessage3.setUsername(AppConfig2.appName().concat(" Chat"));
                                chatMessage3.setMessage(chatFragment.getString(R.string.bienvenue_sur_le_canal) + findChannel.getName().toUpperCase() + "**\n\n" + chatFragment.getString(R.string.r_gles_du_canal) + chatRules + "\n\n" + chatFragment.getString(R.string.merci_de_respecter_ces_r_gles_pour_maintenir_une_ambiance_agr_able));
                                chatMessage3.setChannel(str3);
                                if (chatFragment.isAdded()) {
                                    chatFragment.requireContext().getSharedPreferences("chat_visits", 0).edit().putLong("visit_" + str3, System.currentTimeMillis()).apply();
                                }
                            }
                        } else {
                            chatFragment.getString(R.string.pas_de_r_gles_pour_le_canal);
                        }
                    }
                }
                if (chatMessage3 != null) {
                    limitMessages.add(0, chatMessage3);
                }
                boolean z = !chatFragment.chatRecycler.canScrollVertically(1);
                androidx.recyclerview.widget.ListAdapter chatAdapter = chatFragment.chatAdapter;
                ArrayList<ChatMessage> arrayList = new ArrayList<>(limitMessages);
                ShimmerHideRunnable shimmerHideRunnable = new ShimmerHideRunnable(this, z);
                chatAdapter.submitList(arrayList, shimmerHideRunnable);
                chatFragment.messageStore.markConversationRead(str3);
            }
        }
    }

    @Override
    public final void onFailure(Call<ChatMessagesResponse> apiCall, Throwable th) {
        ChatFragment chatFragment = this.fragment;
        if (((AtomicBoolean) chatFragment.lifecycleFlag.payload).get() && chatFragment.isAdded()) {
            if (chatFragment.loadingShimmer != null) {
                chatFragment.loadingShimmer.stopShimmer();
                chatFragment.loadingShimmer.setVisibility(8);
            }
            if (chatFragment.chatRecycler != null) {
                chatFragment.chatRecycler.setVisibility(0);
            }
        }
    }

    private String findChannelName(String str, ChatChannelManager chatChannelManager) {
        if (str == null || chatChannelManager == null) {
            return str;
        }
        for (ChatChannel chatChannel : new ArrayList<>(chatChannelManager.channels)) {
            if (chatChannel.getId().equals(str)) {
                return chatChannel.getName();
            }
        }
        return str;
    }

    private List<ChatMessage> limitMessages(List<ChatMessage> list) {
        int max = Math.max(1, 200);
        int size = list.size();
        return size <= max ? new ArrayList<>(list) : new ArrayList<>(list.subList(size - max, size));
    }

    private List<ChatMessage> filterNonDeletedMessages(List<ChatMessage> list) {
        return list.stream().filter(chatMessage -> !chatMessage.isDeleted()).collect(Collectors.toList());
    }

    private List<ChatMessage> filterMessagesForChannel(List<ChatMessage> list, String str, ChatChannelManager chatChannelManager) {
        if (chatChannelManager == null) {
            return list;
        }
        if (list.isEmpty()) {
            return new ArrayList<>();
        }
        String str2 = (str == null || str.isEmpty()) ? "team" : str;
        // Messages without a channel belong to the team channel
        return list.stream().filter(chatMessage -> {
            String channel = chatMessage.getChannel();
            if (channel != null && !channel.isEmpty()) {
                return str2.equals(channel);
            }
            return "team".equals(str2);
        }).collect(Collectors.toList());
    }
}
