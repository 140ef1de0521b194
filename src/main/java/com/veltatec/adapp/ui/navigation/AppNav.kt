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
    NavHost(navController = nav, startDestination = "splash") {
        composable("splash") {
            // Removing splash from the back stack, inclusive of itself, means pressing back on
            // main leaves the app instead of returning to splash.
            SplashScreen(onDone = {
                nav.navigate("main") { popUpTo("splash") { inclusive = true } }
            })
        }
        composable("main") {
            // The page is read from Compose state, so a value set from the detail screen recomposes
            // main on the flip tab at that page.
            MainScreen(
                onNavigate = { nav.navigate(it) },
                pendingFlipPage = pendingFlipPage.intValue,
                onPendingFlipConsumed = { pendingFlipPage.intValue = 0 }
            )
        }
        composable(
            route = "category/{catId}",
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
            route = "detail/{clipId}",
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
                    nav.popBackStack("main", false) }
            )
        }
        composable("search") {
            SearchScreen(onBack = { nav.popBackStack() }, onNavigate = { nav.navigate(it) })
        }
        composable("footprint") {
            FootprintScreen(onBack = { nav.popBackStack() }, onNavigate = { nav.navigate(it) })
        }
        composable("guide") {
            GuideScreen(onBack = { nav.popBackStack() })
        }
        composable("settings") {
            SettingsScreen(onBack = { nav.popBackStack() }, onNavigate = { nav.navigate(it) })
        }
        composable(
            route = "agreement/{key}",
            arguments = listOf(navArgument("key") { type = NavType.StringType })
        ) { backStack ->
            val key = backStack.arguments?.getString("key") ?: "user"
            AgreementScreen(navController = nav, agreementKey = key)
        }
        composable("about") {
            AboutScreen(onBack = { nav.popBackStack() })
        }
    }
}
