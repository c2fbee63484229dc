/*
 * Shows the saved settings and saves every change at once. The theme radio group and the two
 * switches are first set from CegesAppPrefs, with defaults for keys never saved. Only after that
 * are the listeners attached, each of which writes its own key with apply. A theme change is also
 * passed to AppCompatDelegate right away, so it applies to the running app without waiting for
 * MainActivity's next start.
 */
package com.example.cegesapp3

import android.content.Context
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.example.cegesapp3.databinding.ActivitySettingsBinding

/**
 * Saves the theme, setting_flash_enabled and setting_is_online in CegesAppPrefs; LocationService reads
 * the two switches, MainActivity applies the theme at every start.
 */
class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.settingsRootLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        val sharedPref = getSharedPreferences("CegesAppPrefs", Context.MODE_PRIVATE)

        // Először a mentett állapotot mutatjuk, csak utána figyeljük a változást
        when (sharedPref.getInt("setting_theme_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)) {
            // Any stored value other than light or dark, including the follow-system default,
            // checks the system radio button.
            AppCompatDelegate.MODE_NIGHT_NO -> binding.rbThemeLight.isChecked = true
            AppCompatDelegate.MODE_NIGHT_YES -> binding.rbThemeDark.isChecked = true
            else -> binding.rbThemeSystem.isChecked = true
        }
        // Both switches default to on when nothing has been saved yet.
        binding.switchFlashAlert.isChecked = sharedPref.getBoolean("setting_flash_enabled", true)
        binding.switchOnlineStatus.isChecked = sharedPref.getBoolean("setting_is_online", true)

        // The else branch covers the system button and any other id, so each choice maps to one of
        // three modes.
        binding.rgTheme.setOnCheckedChangeListener { _, checkedId ->
            val mode = when (checkedId) {
                R.id.rbThemeLight -> AppCompatDelegate.MODE_NIGHT_NO
                R.id.rbThemeDark -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
            // apply writes asynchronously. The mode is also set right away, so it does not depend
            // on the write having finished.
            sharedPref.edit().putInt("setting_theme_mode", mode).apply()
            AppCompatDelegate.setDefaultNightMode(mode)
        }
        binding.switchFlashAlert.setOnCheckedChangeListener { _, isChecked ->
            sharedPref.edit().putBoolean("setting_flash_enabled", isChecked).apply()
        }
        binding.switchOnlineStatus.setOnCheckedChangeListener { _, isChecked ->
            sharedPref.edit().putBoolean("setting_is_online", isChecked).apply()
        }
        binding.btnSettingsBack.setOnClickListener { finish() }
    }
}
