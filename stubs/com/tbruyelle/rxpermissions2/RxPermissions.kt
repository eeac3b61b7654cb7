// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served): requestEach emits one
// Permission per requested name, asking for the missing ones through the project's own
// permission.fragment.SupportPermissionFragment; requestEachCombined emits one for them all.
package com.tbruyelle.rxpermissions2

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import permission.fragment.SupportPermissionFragment

/**
 * Unlike the RxPermissions Permission class, which defines equals, hashCode and toString over its
 * three fields, this one keeps identity equality, so two Permissions with the same values are not
 * equal.
 */
class Permission(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean)

class RxPermissions private constructor(private val context: () -> Context, private val manager: () -> FragmentManager) {
    constructor(activity: FragmentActivity) : this({ activity }, { activity.supportFragmentManager })
    constructor(fragment: Fragment) : this({ fragment.requireContext() }, { fragment.childFragmentManager })

    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.create { emitter ->
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context(), it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            permissions.forEach { emitter.onNext(Permission(it, true, false)) }
            emitter.onComplete()
            return@create
        }
        fragment().requestPermissions(missing.toTypedArray()) { results ->
            for (name in permissions) {
                val result = results.firstOrNull { it?.permission == name }
                emitter.onNext(Permission(name, result?.isGranted ?: (name !in missing), result?.shouldRationale ?: false))
            }
            emitter.onComplete()
        }
    }

    /** One Permission for all names: granted when all are, with a rationale when any has one. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> =
        requestEach(*permissions).toList().toObservable().map { all ->
            Permission(all.joinToString { it.name }, all.all { it.granted }, all.any { it.shouldShowRequestPermissionRationale })
        }

    private fun fragment(): SupportPermissionFragment {
        val fm = manager()
        (fm.findFragmentByTag(TAG) as? SupportPermissionFragment)?.let { return it }
        return SupportPermissionFragment().also { fm.beginTransaction().add(it, TAG).commitNow() }
    }

    companion object {
        const val TAG = "RxPermissions"
    }
}
