/*
 * Runs extension work for an authentication request in two stages: a background task asks each
 * ExtensionProvider for a Bundle and stores it in the shared SettingsStore, then the
 * PostProcessors run one after another through their callbacks, each result also stored. An
 * ExtensionException from a provider or post-processor stops the run and goes to the callback;
 * other exceptions are logged and skipped. When the chain completes, the store is cleared and the
 * callback gets null. setSettings must be called before use, and the "com.qualevik.sdk.noDaonExts"
 * setting turns off both processing and auth-state handling.
 */
package com.qualevik.fido.client.sdk.exts;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.authMan.AuthRequest;
import com.qualevik.fido.client.sdk.authMan.AuthState;
import com.qualevik.fido.client.sdk.log.Logger2;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.state.StateHandler;
import com.qualevik.fido.client.sdk.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class ExtensionProcessor implements ExtensionManager {

    /**
     * Position in postProcessors of the step now running; it is reset to 0 for each run, so an
     * instance handles one run at a time.
     */
    private int index;
    private SettingsStore settings;

    private List<StateHandler> stateHandlers;
    private List<ExtensionProvider> extensionProviders;
    private List<PostProcessor> postProcessors;

    /**
     * Starts postProcessors[index]; its callback moves the chain forward, so each step begins only
     * after the previous one has reported.
     */
    private void runExtension(final AuthRequest request, final ExtensionCallback callback) {

        postProcessors.get(index).process(request, new ResultCallback() {
            @Override
            public void onSuccess(Bundle result) {
                settings.store(result);
                advance(request, callback);
            }

            @Override
            public void onError(Exception error) {
                // An ExtensionException ends the chain and reaches the caller; any other error is
                // logged and the next post-processor runs as if this one had produced nothing.
                if (error instanceof ExtensionException) {
                    callback.onResult(error);
                } else {
                    Logger2.error(Logger2.stackTraceOf(error));
                    advance(request, callback);
                }
            }
        });
    }

    /**
     * Called after each post-processor: with two post-processors, index goes from 0 to 1 and runs
     * the second, then from 1 to 2, which equals the size and finishes the run.
     */
    private void advance(AuthRequest request, ExtensionCallback callback) {
        index++;
        if (index == postProcessors.size()) {
            settings.clear();
            callback.onResult(null); //Finished
        } else {
            runExtension(request, callback);
        }
    }

    private class GenerateExtensionsTask extends TaskExecutor<Exception> {

        private final AuthRequest request;
        private final ExtensionCallback callback;

        GenerateExtensionsTask(AuthRequest request, ExtensionCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        protected Exception doInBackground() {
            if (extensionProviders != null) {
                for(ExtensionProvider extension : extensionProviders) {
                    try {
                        settings.store(extension.createBundle(request));
                    } catch (ExtensionException e) {
                        return e;
                    } catch (Exception e) {
                        Logger2.error(Logger2.stackTraceOf(e));
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Exception e) {
            if (e != null) {
                callback.onResult(e);
                return;
            }
            if (postProcessors == null || postProcessors.size() <= 0) {
                settings.clear();
                callback.onResult(null);
            } else {
                index = 0;
                runExtension(request, callback);
            }
        }

        @Override
        protected void onCancelled() {
            callback.onResult(new RuntimeException("Generate extensions task cancelled."));
        }

    }

    @Override
    public void process(final AuthRequest request, final ExtensionCallback callback) {
        // When "com.qualevik.sdk.noDaonExts" is true and a callback exists, no providers run and
        // success is reported at once.
        boolean daonDisabled = Boolean.parseBoolean(SettingsFactory.create().get("com.qualevik.sdk.noDaonExts", "false"));
        if (daonDisabled && callback != null) {
            callback.onResult(null);
            return;
        }

        new GenerateExtensionsTask(request, callback).execute();
    }

    public void setStateHandlers(List<StateHandler> stateHandlers) {
        this.stateHandlers = stateHandlers;
    }

    public void setExtensionProviders(List<ExtensionProvider> extensionProviders) {
        this.extensionProviders = extensionProviders;
    }

    @Override
    public void onAuthState(AuthState state) {
        if (stateHandlers != null) {

            boolean daonDisabled = Boolean.parseBoolean(SettingsFactory.create().get("com.qualevik.sdk.noDaonExts", "false"));
            if (daonDisabled) {
                return;
            }

            for(StateHandler s : stateHandlers) {
                try {
                    settings.storeState(s.handle(state));
                } catch (ExtensionException e) {
                    throw e;
                } catch (Exception e) {
                    Logger2.error(Logger2.stackTraceOf(e));
                }
            }
        }
    }

    /**
     * Drops extensions whose id starts with "com.qualevik". Null input, or nothing left after
     * filtering, returns null rather than an empty array.
     */
    @Override
    public Extension[] filterExtensions(Extension[] exts) {
        if(exts == null) return null;
        List<Extension> list = new ArrayList<Extension>();
        for(Extension ext : exts) {
            if(!ext.id.startsWith("com.qualevik")) {
                list.add(ext);
            }
        }
        return list.size() == 0 ? null : list.toArray(new Extension[list.size()]);
    }

    public void setSettings(SettingsStore settings) {
        this.settings = settings;
    }

    public void setPostProcessors(List<PostProcessor> postProcessors) {
        this.postProcessors = postProcessors;
    }

}
