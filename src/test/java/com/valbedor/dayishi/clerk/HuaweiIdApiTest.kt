/*
 * Checks Huawei ID sign-in handling without AppTestBase, BackendServer or a signed-in clerk.
 * getSignInResultFromIntent builds a result from intent extras, with the open id, display name,
 * gender and a space-separated scope list. signOut and signIn return results whose statuses are
 * awaited here.
 */
package com.valbedor.dayishi.clerk

import android.content.Intent
import com.huawei.hms.api.internal.b
import com.huawei.hms.support.api.entity.auth.PermissionInfo
import com.huawei.hms.support.api.entity.auth.Scope
import com.huawei.hms.support.api.hwid.a.a
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HuaweiIdApiTest {
    private val api = a()
    private val client = b(listOf(Scope("profile")), listOf(PermissionInfo("base")))

    @Test
    fun signInResultSignOutAndSignInRunThroughTheService() {
        val data = Intent().putExtra("OPEN_ID", "open-42").putExtra("DISPLAY_NAME", "张伟")
            .putExtra("GENDER", "1").putExtra("SCOPE", "profile email profile")
        val result = api.getSignInResultFromIntent(data)
        assertEquals(0, result.status.statusCode)
        assertEquals("张伟", result.signInHuaweiId.displayName)
        // GENDER arrives as a string extra and is read back as an int: "1" gives 1, and a blank
        // value gives 0 in the next test.
        assertEquals(1, result.signInHuaweiId.gender)
        // The scopes are compared as a set, so the repeated profile and the order do not matter.
        assertEquals(setOf("profile", "email"), result.signInHuaweiId.scopes.map { it.scopeUri }.toSet())

        assertEquals(0, api.signOut(client).await().status.statusCode)
        // Signing in right after signing out is expected to report NOT_SIGNED_IN instead of 0.
        assertEquals(com.huawei.hms.support.api.hwid.a.b.NOT_SIGNED_IN, api.signIn(client).await().status.statusCode)
    }

    @Test
    fun blankGenderIsZeroAndFailedOrEmptyIntentsCarryNoAccount() {
        val blank = api.getSignInResultFromIntent(Intent().putExtra("GENDER", ""))
        assertEquals(0, blank.signInHuaweiId.gender)
        assertEquals(0, blank.signInHuaweiId.scopes.size)

        // A non-zero RET_CODE passes through as the status code, no account is built, and the
        // result keeps the same intent object.
        val failed = Intent().putExtra("RET_CODE", 2002)
        val refused = api.getSignInResultFromIntent(failed)
        assertEquals(2002, refused.status.statusCode)
        assertNull(refused.signInHuaweiId)
        assertSame(failed, refused.data)

        // Both a null intent and one without extras give status 2003.
        assertEquals(2003, api.getSignInResultFromIntent(null).status.statusCode)
        assertEquals(2003, api.getSignInResultFromIntent(Intent()).status.statusCode)
    }
}
