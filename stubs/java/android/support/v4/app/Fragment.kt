/* Stand-in for the Android support library v4 Fragment (com.android.support:support-fragment, not served by any
 * registry): the framework's android.app.Fragment, which does the lifecycle, views, arguments, results and permissions.
 * Glide 3.7, built against the support library, also calls getActivity/getChildFragmentManager/getParentFragment
 * with the support return types: those are given here under the same JVM names (Kotlin, as Java can't), reading the
 * framework's by super calls (javac bridges the framework names in subclasses to these). */
package android.support.v4.app

open class Fragment : android.app.Fragment() {
    @JvmName("getActivity")
    fun supportActivity(): FragmentActivity? = super.getActivity() as FragmentActivity?

    @JvmName("getChildFragmentManager")
    fun supportChildFragmentManager(): FragmentManager = FragmentManager(super.getChildFragmentManager())

    @JvmName("getParentFragment")
    fun supportParentFragment(): Fragment? = super.getParentFragment() as? Fragment
}
