/*
 * Shows the full user agreement or privacy policy by reusing LegalDocOverlay, whose close action
 * pops the back stack; LegalTextBody styles the body text.
 */
package com.veltatec.adapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.veltatec.adapp.ui.theme.T14
import com.veltatec.adapp.ui.theme.onBg

/** 用户协议（"user"）/ 隐私政策（"privacy"）全文页，与同意弹窗中打开的全文页相同。 */
@Composable
fun AgreementScreen(navController: NavController, agreementKey: String) {
    LegalDocOverlay(kind = agreementKey) { navController.popBackStack() }
}

/** 协议正文。 */
@Composable
fun LegalTextBody(body: String) {
    Text(body, color = onBg, style = T14)
}
