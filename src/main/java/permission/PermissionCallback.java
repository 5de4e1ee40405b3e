package permission;

/**
 * 权限申请结果回调
 */
public interface PermissionCallback {

    /**
     * 已获得的权限
     */
    void onGranted(String[] grantedList);

    /**
     * 被拒绝的权限
     */
    void onDenied(String[] deniedList);
}
