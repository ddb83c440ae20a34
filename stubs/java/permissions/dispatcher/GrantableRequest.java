// Stands in for PermissionsDispatcher 2.x GrantableRequest (with PermissionRequest's proceed/cancel folded in).
package permissions.dispatcher;

public interface GrantableRequest {
    void proceed();

    void cancel();

    void grant();
}
