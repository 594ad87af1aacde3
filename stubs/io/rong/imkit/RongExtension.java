/* Stand-in for the Rong IMKit's RongExtension (not served by any registry): the chat's plugin bar, one button (title
   and drawable) per plugin of the registered extension modules; a plugin's activity result goes back to it. */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * Only plugin buttons are built, one per plugin of each registered module, in a plain row. The
 * real RongExtension also holds the text input, send button and emoticon panel, so no text can be
 * typed through this one.
 */
public class RongExtension extends LinearLayout {
    private final Fragment fragment;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final Map<Integer, IPluginModule> requests = new HashMap<>();

    public RongExtension(Context context, Fragment fragment, Conversation.ConversationType conversationType, String targetId) {
        super(context);
        this.fragment = fragment;
        this.conversationType = conversationType;
        this.targetId = targetId;
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (IPluginModule plugin : module.getPluginModules(conversationType)) {
                TextView button = new TextView(context);
                button.setText(plugin.obtainTitle(context));
                Drawable drawable = plugin.obtainDrawable(context);
                drawable.setBounds(0, 0, size, size);
                button.setCompoundDrawables(null, drawable, null, null);
                button.setGravity(Gravity.CENTER);
                button.setPadding(size / 4, size / 4, size / 4, size / 4);
                button.setOnClickListener(v -> plugin.onClick(fragment, this));
                addView(button);
            }
        }
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        requests.put(requestCode, plugin);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Called by ConversationFragment.onActivityResult. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IPluginModule plugin = requests.get(requestCode);
        if (plugin != null) plugin.onActivityResult(requestCode, resultCode, data);
    }
}
