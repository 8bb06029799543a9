/* Stand-in for PermissionsDispatcher (permissions.dispatcher, not served by any registry): the choice given to a
 * rationale dialog. */
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
