/*
 * Resolves display strings by key in English or Chinese through three sources in turn: a server
 * message set, then a local default set, then an Android string resource with the same name. setUp
 * puts either set in place directly. setup downloads XML on a background thread, parses it with
 * CoMessageParser and replaces the server set. Both sets are plain fields on the shared instance
 * with no locking, so a getString call before the download ends sees the earlier server set, or
 * none, and falls through to the default.
 */
package com.ralritia.hkjcstring;

import android.content.Context;
import android.text.TextUtils;

import com.ralritia.hkjcstring.message.CoMessage;
import com.ralritia.hkjcstring.message.MessagePairs;
import com.ralritia.hkjcstring.parser.CoMessageParser;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.request.RequestInfo;
import com.ralritia.request.RequestTask;
import com.ralritia.request.ResponseInfo;
import com.ralritia.request.TaskProcessor;
import com.ralritia.utils.AppUtil;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StringManager {

    private static StringManager instance;

    private CoMessage coMessage;//服务器获取的最新的String文件
    private CoMessage defCoMessage;//本地的default String文件

    private StringManager() {
    }

    /**
     * Creates the single instance on the first call; the re-check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static StringManager getInstance() {

        if (null == instance) {
            synchronized (StringManager.class) {
                if (null == instance) {
                    instance = new StringManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置服务端，本地的String配置文件，用以解析出String。
     * 如果 服务端String文件里找不到String，则使用本地String文件
     */
    public void setUp(CoMessage po, CoMessage defRe) {

        // A null argument keeps the current set, so either set can be replaced on its own.
        if (po != null) {
            this.coMessage = po;
        }
        if (defRe != null) {
            this.defCoMessage = defRe;
        }
    }

    /**
     * 设置url，查找String的根结点，用以下载String的xml文件，进行解析
     */
    public void setup(final String url, final String element) {

        setup(url, element, RequestInfo.RequestType.Http);
    }


    public void setup(final String url, final String element, RequestInfo.RequestType type) {
        // With an empty url or element nothing is downloaded and the current server set stays.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(element)) {
            return;
        }


        // Each call gets its own executor; calling shutdown right after execute still lets the
        // queued task run, and the thread ends after it.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HKJCLogger.debug("begin download COMessage url is " + url);
                TaskProcessor pro = TaskProcessor.getInstance();
                RequestTask task = new RequestTask();
                // The request is tagged with REQ_CODE, which handleCompleteTask checks before it
                // reads the response.
                RequestInfo r = new RequestInfo(url, REQ_CODE);
                r.setType(type);
                r.setFilePath(url);
                r.setTimout(20);
                task.setRequest(r);
                pro.process(task);
                // The response is read on this same background thread once process returns.
                handleCompleteTask(task, element);
                HKJCLogger.debug("end download COMessage ");
            }
        });
        executor.shutdown();
    }

    private static final String REQ_CODE = "String_req";


    /**
     * 服务器响应返回时，解析String
     */
    private void handleCompleteTask(RequestTask task, String element) {

        // A cancelled task leaves the previous server set untouched.
        if (task.getStatus() == RequestTask.TaskStatus.CANCELLED) {
            return;
        }
        if (task.getRequest() != null && REQ_CODE.equals(task.getRequest().getCode())) {
            InputStream is = null;
            ResponseInfo res = task.getRequest().getResponse();
            try {
                // A missing response or any status other than 200 keeps the previous server set.
                if (res == null || res.getResponseCode() != 200) {
                    HKJCLogger.debug("the message response is null "
                            + "or response code is not 200");
                    return;
                }
                is = res.getResponseData();
                if (is != null) {
                    HKJCLogger.debug("begin parse co message , rootElement is " + element);
                    CoMessageParser parser = new CoMessageParser(element);
                    // Whatever parse returns replaces the server set; if it is null, every lookup
                    // falls back to the default set.
                    coMessage = parser.parse(is);
                    HKJCLogger.info("end handle message , coMessage is " + coMessage);
                } else {
                    HKJCLogger.debug("the message inputStream is null ");
                }
            } catch (Exception e) {
                HKJCLogger.exception("parse message exception ", e);
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 根据keys，返回String
     */
    public String getString(Context context, boolean hasZH, String key) {

        // Example: if the server set has no pair for "btn_ok", or its chosen text is empty, lookup
        // moves to the default set, and if that is empty too, to a resource named "btn_ok".
        String value = getString(coMessage, hasZH, key);

        HKJCLogger.debug("from server CoMessage, ky is " + key + ",value is " + value,
                StringManager.class.getSimpleName(), "getString");

        if (TextUtils.isEmpty(value)) {
            value = getString(defCoMessage, hasZH, key);
            HKJCLogger.debug("from default CoMessage, ky is " + key + ",value is " + value,
                    StringManager.class.getSimpleName(), "getString");
        }
        if (TextUtils.isEmpty(value)) {
            value = AppUtil.getStringResourceByName(context, key);
            HKJCLogger.debug("from resource, ky is " + key + ",value is " + value,
                    StringManager.class.getSimpleName(), "getString");
        }
        return value;
    }

    /**
     * Returns "" when the set, its list, its map or the key is missing; a pair with a null text
     * returns null. The caller's isEmpty checks treat both as empty and go on to the next source.
     */
    private String getString(CoMessage po, boolean hasZH, String key) {
        if (po != null
                && po.getMessages() != null
                && po.getMessages().getMessagePairs() != null) {
            MessagePairs pairs = po.getMessages().getMessagePairs().get(key);
            if (pairs != null) {
                return hasZH ? pairs.getTextZH() : pairs.getTextEN();
            }
        }
        return "";
    }

}
