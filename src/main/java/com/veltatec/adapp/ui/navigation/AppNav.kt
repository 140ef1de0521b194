package com.veltatec.adapp.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.veltatec.adapp.ui.screens.AboutScreen
import com.veltatec.adapp.ui.screens.AgreementScreen
import com.veltatec.adapp.ui.screens.CategoryBrowseScreen
import com.veltatec.adapp.ui.screens.FootprintScreen
import com.veltatec.adapp.ui.screens.GuideScreen
import com.veltatec.adapp.ui.screens.MainScreen
import com.veltatec.adapp.ui.screens.SearchScreen
import com.veltatec.adapp.ui.screens.SettingsScreen
import com.veltatec.adapp.ui.screens.SplashScreen
import com.veltatec.adapp.ui.screens.WallpaperDetailScreen

/**
 * Root navigation graph. Every route hangs off one NavController, and the app always starts on the
 * splash route.
 */
@Composable
fun AppNav() {
    val nav = rememberNavController()
    // Flip page the main screen should open on; reset to 0 once the main screen has consumed it.
    val pendingFlipPage = remember { mutableIntStateOf(0) }
    NavHost(navController = nav, startDestination = Routes.SPLASH) {
        composable(Routes.SPLASH) {
            // Removing splash from the back stack, inclusive of itself, means pressing back on
            // main leaves the app instead of returning to splash.
            SplashScreen(onDone = {
                nav.navigate(Routes.MAIN) { popUpTo(Routes.SPLASH) { inclusive = true } }
            })
        }
        composable(Routes.MAIN) {
            // The page is read from Compose state, so a value set from the detail screen recomposes
            // main on the flip tab at that page.
            MainScreen(
                onNavigate = { nav.navigate(it) },
                pendingFlipPage = pendingFlipPage.intValue,
                onPendingFlipConsumed = { pendingFlipPage.intValue = 0 }
            )
        }
        composable(
            route = Routes.CATEGORY_ARG,
            arguments = listOf(navArgument("catId") { type = NavType.StringType })
        ) { backStack ->
            val id = backStack.arguments?.getString("catId") ?: "dawn"
            CategoryBrowseScreen(
                categoryId = id,
                onBack = { nav.popBackStack() },
                onNavigate = { nav.navigate(it) }
            )
        }
        composable(
            route = Routes.DETAIL_ARG,
            arguments = listOf(navArgument("clipId") { type = NavType.StringType })
        ) { backStack ->
            val id = backStack.arguments?.getString("clipId") ?: ""
            // The page is stored before popping, so main already sees it when it becomes visible.
            // Popping with inclusive false keeps main and drops everything above it.
            WallpaperDetailScreen(
                clipId = id,
                onBack = { nav.popBackStack() },
                onNavigate = { nav.navigate(it) },
                onGoToFlipPage = { page ->
                    // Return to the main screen, opening the flip tab at that page.
                    pendingFlipPage.intValue = page
                    nav.popBackStack(Routes.MAIN, false) }
            )
        }
        composable(Routes.SEARCH) {
            SearchScreen(onBack = { nav.popBackStack() }, onNavigate = { nav.navigate(it) })
        }
        composable(Routes.FOOTPRINT) {
            FootprintScreen(onBack = { nav.popBackStack() }, onNavigate = { nav.navigate(it) })
        }
        composable(Routes.GUIDE) {
            GuideScreen(onBack = { nav.popBackStack() })
        }
        composable(Routes.SETTINGS) {
            SettingsScreen(onBack = { nav.popBackStack() }, onNavigate = { nav.navigate(it) })
        }
        composable(
            route = Routes.AGREEMENT_ARG,
            arguments = listOf(navArgument("key") { type = NavType.StringType })
        ) { backStack ->
            val key = backStack.arguments?.getString("key") ?: "user"
            AgreementScreen(navController = nav, agreementKey = key)
        }
        composable(Routes.ABOUT) {
            AboutScreen(onBack = { nav.popBackStack() })
        }
    }
}
