/*
 * Singleton that connects Unity to TelnonoKit for account login and logout, analytics events, user
 * properties and remote config. Login and config results go to listeners registered beforehand and
 * are posted to UnityPlayer.currentActivity's UI thread before those listeners run; logout calls
 * its listener directly. Event logging first selects a log channel on TelnonoKit, 0 for
 * firebaseLogEvent and 1 for adjustLogEvent, so every log call changes that shared setting. JSON
 * strings from Unity are flattened into string-valued Bundles or maps before they reach the kit.
 */
package com.telnono.noxmobiunityplugin;

import android.os.Bundle;

import com.telnono.sdk.kit.TelnonoKit;
import com.telnono.sdk.kit.proxy.entity.LoginAccessToken;
import com.telnono.sdk.kit.proxy.listener.NoxTaskListener;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bridging TelnonoKit login, event logging and remote config (RC) to Unity. Most results
 * are posted to UnityPlayer.currentActivity's UI thread.
 */
public class NoxKit {

    static NoxKit instance;

    /**
     * Kept only for the onLogOut call in facebookLogout. The login callbacks below use the method
     * parameter instead.
     */
    private LoginListener   m_loginListener = null;
    /**
     * Read when each config callback fires, so a listener registered after a request starts still
     * gets its result; while it is null, results are dropped.
     */
    private RCListener     m_rcListener = null;
    public static NoxKit getInstance() {
        if (instance == null) {
            instance = new NoxKit();
        }

        return instance;
    }

    /**
     * Registers one kit login callback, with each result posted to the UI thread. Success maps to
     * onSuccess, failure to onFailed with the kit's message, and cancel to onFailed("Canceled").
     */
    public void registerFacebookCallback(LoginListener listener) {
        m_loginListener = listener;
        TelnonoKit.getInstance().registerLoginCallback(new com.telnono.sdk.kit.proxy.listener.LoginListener() {
            @Override
            public void onSuccess(LoginAccessToken loginAccessToken) {
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The null check covers a null listener argument; the kit callback is
                        // still registered in that case.
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void onFailed(String errorMsg) {
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailed(errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailed("Canceled");
                        }
                    }
                });
            }
        });
    }

    public void facebookLogin() {
        TelnonoKit.getInstance().login(UnityPlayer.currentActivity);
    }

    public void facebookLogout() {
        TelnonoKit.getInstance().logOut();
        // Logout is reported synchronously on the caller's thread, unlike login results.
        if (m_loginListener != null) {
            m_loginListener.onLogOut();
        }
    }

    public String getFBUserID() {
        LoginAccessToken accessToken = TelnonoKit.getInstance().loginGetAccessToken();
        // With no token the literal text "null" is returned rather than a Java null, so Unity
        // receives a string either way.
        if (accessToken == null) {
            return "null";
        } else {
            return accessToken.getUserId();
        }
    }

    public boolean facebookIsLogin() {
        LoginAccessToken accessToken = TelnonoKit.getInstance().loginGetAccessToken();
        // Login state is simply whether the kit holds an access token.
        return accessToken != null;
    }

    public void registerRCCallback(RCListener listener) {
        m_rcListener = listener;
    }

    public void firebaseLogEvent(String key, String values) {
        // Channel 0 is set before parsing, so it stays selected even when the JSON fails to parse
        // and nothing is logged.
        TelnonoKit.getInstance().setLogEventChannel(0);
        try {
            // values must be a JSON object, and each of its keys becomes a Bundle entry.
            JSONObject jsonObject = new JSONObject(values);
            Bundle bundle = new Bundle();
            Iterator<String> iterator = jsonObject.keys();
            while(iterator.hasNext()) {
                String jsonKey = iterator.next();
                // getString coerces non-string values, so {"level":3} stores "level" as "3" in the
                // Bundle.
                bundle.putString(jsonKey, jsonObject.getString(jsonKey));
            }
            TelnonoKit.getInstance().logEvent(UnityPlayer.currentActivity, key, bundle);
        } catch (JSONException e) {
            PluginUtils.e("NoxKit","Cannot parse json string:" + values);
        }

    }

    public void setUserProperty(String key, String values) {
        TelnonoKit.getInstance().setUserProperty(UnityPlayer.currentActivity, key, values);
    }


    public void setRCDefault(String defaultValues) {
        try {
            JSONObject jsonObject = new JSONObject(defaultValues);
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> iterator = jsonObject.keys();
            while(iterator.hasNext()) {
                String jsonKey = iterator.next();
                map.put(jsonKey, jsonObject.getString(jsonKey));
            }

            // Defaults are passed as strings with a null completion listener, so no result reaches
            // Unity. For example, {"speed":2} sets speed to "2".
            TelnonoKit.getInstance().setDefaultConfigAsync(map, null);
        } catch (JSONException e) {
            PluginUtils.e("NoxKit","Cannot parse json string:" + defaultValues);
        }
    }

    /**
     * Fetch results map to onFetched codes: 0 for success, 1 for canceled and 2 for failed, the
     * last with the exception message appended.
     */
    public void rCFetch() {
        TelnonoKit.getInstance().fetchConfig(new NoxTaskListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (m_rcListener != null) {
                    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_rcListener.onFetched(0, "success");
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                if (m_rcListener != null) {
                    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_rcListener.onFetched(1, "canceled.");
                        }
                    });
                }
            }

            @Override
            public void onFailed(Exception e) {
                if (m_rcListener != null) {
                    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_rcListener.onFetched(2, "failed msg:" + e.getMessage());
                        }
                    });
                }
            }
        });
    }


    public void rCActivate() {
        // onActivated carries the kit's Boolean on success, and false on cancel or failure.
        TelnonoKit.getInstance().activateConfig(new NoxTaskListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (m_rcListener != null) {
                    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_rcListener.onActivated(aBoolean,"success");
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                if (m_rcListener != null) {
                    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_rcListener.onActivated(false,"canceled");
                        }
                    });
                }
            }

            @Override
            public void onFailed(Exception e) {
                if (m_rcListener != null) {
                    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_rcListener.onActivated(false, "failed. msg:" + e.getMessage());
                        }
                    });
                }
            }
        });
    }


    public void rCFetchAndActivate() {
        // Codes match rCFetch. The activated flag from the kit is not passed on, so any success is
        // reported as 0.
        TelnonoKit.getInstance().fetchAndActivateConfig(new NoxTaskListener<Boolean>() {
            @Override
            public void onSuccess(Boolean activated) {
                if (m_rcListener != null) {
                    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_rcListener.onFetchAndActivated(0, "success");
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                if (m_rcListener != null) {
                    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_rcListener.onFetchAndActivated(1, "canceled.");
                        }
                    });
                }
            }

            @Override
            public void onFailed(Exception e) {
                if (m_rcListener != null) {
                    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_rcListener.onFetchAndActivated(2, "failed. msg:" + e.getMessage());
                        }
                    });
                }
            }
        });
    }

    public String rCStringValueForKey(String key) {
        return TelnonoKit.getInstance().getStringConfig(key);
    }

    public String rCGameStringValueForKey(String key) {
        // Unlike rCStringValueForKey, this lookup passes the current activity to the kit.
        return TelnonoKit.getInstance().getGameStringConfig(UnityPlayer.currentActivity, key);
    }

    public int rCNumberValueForKey(String key) {
        // The long config value is narrowed to int, which keeps its low 32 bits: 4294967297 comes
        // back as 1.
        return (int)TelnonoKit.getInstance().getLongConfig(key);
    }

    public void adjustLogEvent(String eventName) {
        // Selects channel 1 for this event, which is logged with no parameters.
        TelnonoKit.getInstance().setLogEventChannel(1);
        TelnonoKit.getInstance().logEvent(UnityPlayer.currentActivity, eventName, null);
    }

}
