/*
 * Runs static checks on a RequestTask and its sub-tasks. One check decides whether a finished task
 * counts as successful. The other decides whether the task's structure is supported. Both return
 * false for a null task or a task with no request.
 */
package com.ralritia.request;

public class TaskHelper {
    /**
     * 任务成功判断
     */
    static public boolean isTaskRequestSuccess(RequestTask task) {
        if (task == null || task.getRequest() == null)
            return false;

        // When sub-tasks exist, only they are judged and the parent's own response is ignored.
        // Each sub-task needs a response whose code is not -1, so codes such as 404 or -2 still
        // count as success.
        if (task.getSubTaskList() != null && task.getSubTaskList().size() > 0) {
            for (RequestTask child : task.getSubTaskList()) {
                if (child == null || child.getRequest() == null || child.getRequest().getResponse() == null) {
                    return false;
                }
                if (-1 == child.getRequest().getResponse().getResponseCode()) {
                    return false;
                }
            }
            return true;
        } else {
            //检测response
            ResponseInfo responseInfo = task.getRequest().getResponse();
            if (responseInfo != null) {
                if (ResponseInfo.SUCCESS == responseInfo.getResponseCode()
                        || ResponseInfo.NOT_MODIFY == responseInfo.getResponseCode()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断任务是否受支持
     *
     * @return true:支持; false:不支持
     */
    static public boolean isSupportTask(RequestTask task) {

        if (task == null || task.getRequest() == null)
            return false;
        if (task.getSubTaskList() != null && task.getSubTaskList().size() > 0) {
            // A parent with sub-tasks must not also carry sub codes.
            if (task.getRequest().getSubCodes() != null && task.getRequest().getSubCodes().size() > 0) {
                return false;
            }
            for (RequestTask child : task.getSubTaskList()) {
                //只支持二层结构
                if (child.getSubTaskList() != null && child.getSubTaskList().size() > 0) {
                    return false;
                }
                // Any sub-task with a positive interval makes the whole task unsupported. A task
                // without sub-tasks is always supported.
                if (child.getInterval() > 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
