// Stand-in for Alibaba Cloud push: records registration and bindings in memory; no push server is reachable, so every call answers onFailed.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class PushServiceFactory {

    private static final LocalPushService SERVICE = new LocalPushService();

    public static void init(Context context) {
        SERVICE.initialized = true;
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    public static class LocalPushService implements CloudPushService {
        public boolean initialized;
        public boolean registered;
        public String account;
        public String phoneNumber;
        public final Set<String> aliases = new LinkedHashSet<>();
        public final Set<String> tags = new LinkedHashSet<>();

        /**
         * Every call ends here and reports failure with code NO_PUSH_SERVICE, posted to the main
         * thread, after the change has only been recorded in fields. The real push SDK sends the
         * request to its push server and can answer onSuccess.
         */
        private static void answer(final CommonCallback callback) {
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onFailed("NO_PUSH_SERVICE", "push service not available"));
            }
        }

        @Override
        public synchronized void register(Context context, CommonCallback callback) {
            registered = true;
            answer(callback);
        }

        @Override
        public synchronized void addAlias(String alias, CommonCallback callback) {
            aliases.add(alias);
            answer(callback);
        }

        @Override
        public synchronized void bindAccount(String account, CommonCallback callback) {
            this.account = account;
            answer(callback);
        }

        @Override
        public synchronized void unbindAccount(CommonCallback callback) {
            account = null;
            answer(callback);
        }

        @Override
        public synchronized void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
            if (tags != null) {
                this.tags.addAll(Arrays.asList(tags));
            }
            answer(callback);
        }

        @Override
        public synchronized void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
            if (tags != null) {
                this.tags.removeAll(Arrays.asList(tags));
            }
            answer(callback);
        }

        @Override
        public synchronized void bindPhoneNumber(String phoneNumber, CommonCallback callback) {
            this.phoneNumber = phoneNumber;
            answer(callback);
        }

        @Override
        public synchronized void unbindPhoneNumber(CommonCallback callback) {
            phoneNumber = null;
            answer(callback);
        }
    }
}
