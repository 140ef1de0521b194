/*
 * Checks that the 我的 tab links to both legal texts. After consent it opens the privacy policy and
 * checks a sentence of its body, then goes back with ← to the tab, which shows 已翻. It then opens
 * the user agreement and checks its body.
 */
package com.veltatec.adapp

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AgreementTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun myTabOpensThePrivacyPolicyAndTheUserAgreement() {
        rule.agreeAndEnter()
        rule.onNodeWithText("我的").performClick()
        rule.onNodeWithText("隐私政策").performScrollTo().performClick()
        rule.onNodeWithText("隐私政策").assertExists()
        rule.onNodeWithText("本应用不收集、不上传任何个人信息", substring = true).assertExists()
        rule.onNodeWithText("←").performClick()
        rule.onNodeWithText("已翻").assertExists()

        rule.onNodeWithText("用户协议").performScrollTo().performClick()
        rule.onNodeWithText("本应用无需注册或登录账号", substring = true).assertExists()
    }
}
