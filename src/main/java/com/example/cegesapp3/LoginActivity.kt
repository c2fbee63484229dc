/*
 * Shows a driver login screen that skips straight to MainActivity when a non-empty driver name is
 * already stored in the "CegesAppPrefs" preferences. Otherwise a button click validates the
 * trimmed name and sends it to the server through RetrofitClient on the activity's lifecycle
 * coroutine scope. A successful reply that includes a user stores its name, role and id before
 * forwarding. The button is disabled while a request runs and re-enabled on any failure, so clicks
 * cannot start a second request while one is pending.
 */
package com.example.cegesapp3

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.example.cegesapp3.databinding.ActivityLoginBinding
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before the session check or any listener reads it.
     */
    lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Rendszer sávok (Status bar, Navigation bar) magasságának figyelembe vétele
        ViewCompat.setOnApplyWindowInsetsListener(binding.loginRootLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Ellenőrizzük, hogy van-e már elmentett sofőr
        checkExistingSession()

        setupListeners()
    }

    private fun checkExistingSession() {
        val sharedPref = getSharedPreferences("CegesAppPrefs", Context.MODE_PRIVATE)
        val savedName = sharedPref.getString("driver_name", null)

        // A missing value and an empty string both mean no session, so the login form stays
        // visible.
        if (!savedName.isNullOrEmpty()) {
            // Van elmentett név, mehet tovább a főoldalra
            proceedToMain(savedName)
        }
    }

    private fun setupListeners() {
        binding.btnLogin.setOnClickListener {
            // Rövid gomb-lenyomás animáció minden kattintáskor
            val scaleDownX = ObjectAnimator.ofFloat(binding.btnLogin, View.SCALE_X, 0.95f)
            val scaleDownY = ObjectAnimator.ofFloat(binding.btnLogin, View.SCALE_Y, 0.95f)
            val scaleUpX = ObjectAnimator.ofFloat(binding.btnLogin, View.SCALE_X, 1f)
            val scaleUpY = ObjectAnimator.ofFloat(binding.btnLogin, View.SCALE_Y, 1f)
            val animSet = AnimatorSet()
            animSet.play(scaleDownX).with(scaleDownY)
            // The scale-up pair starts only after the scale-down finishes, and the set's 70 ms
            // applies to each child animation, so one press effect lasts about 140 ms.
            animSet.play(scaleUpX).with(scaleUpY).after(scaleDownX)
            animSet.duration = 70
            // The animation plays on every click, including clicks rejected for an empty name.
            animSet.start()

            // Trimming turns input of only spaces, such as "   ", into an empty string, which is
            // rejected below.
            val name = binding.etDriverName.text.toString().trim()
            if (name.isEmpty()) {
                binding.etDriverName.error = "Kérlek, add meg a neved!"
                return@setOnClickListener
            }

            performLogin(name)
        }
    }

    private fun performLogin(name: String) {
        // Disabling happens before the coroutine starts, so no second login can begin until this
        // one ends.
        binding.btnLogin.isEnabled = false
        binding.tvLoginStatus.text = "Csatlakozás a szerverhez..."
        binding.tvLoginStatus.setTextColor(Color.parseColor("#FB8C00")) // Narancs állapot

        lifecycleScope.launch {
            try {
                val response = RetrofitClient.instance.registerOrLoginUser(LoginRequest(name))
                // A success flag with a null user still takes the failure branch.
                if (response.success && response.user != null) {
                    // Elmentjük a kapott nevet, szerepkört és azonosítót
                    val sharedPref = getSharedPreferences("CegesAppPrefs", Context.MODE_PRIVATE)
                    with(sharedPref.edit()) {
                        putString("driver_name", response.user.name)
                        putString("user_role", response.user.role)
                        putInt("user_id", response.user.id)
                        // apply writes to disk asynchronously, but the new values are readable in
                        // memory right away within this process.
                        apply()
                    }

                    Toast.makeText(this@LoginActivity, "Üdvözlünk, ${response.user.name}!", Toast.LENGTH_SHORT).show()
                    proceedToMain(response.user.name)
                } else {
                    // The server's message is shown when present, otherwise a generic failure
                    // text.
                    binding.tvLoginStatus.text = response.message ?: "Sikertelen belépés"
                    binding.tvLoginStatus.setTextColor(Color.parseColor("#E53935"))
                    binding.btnLogin.isEnabled = true
                }
            } catch (e: Exception) {
                binding.tvLoginStatus.text = "Szerverhiba: Nem sikerült csatlakozni!"
                binding.tvLoginStatus.setTextColor(Color.parseColor("#E53935"))
                binding.btnLogin.isEnabled = true
            }
        }
    }

    /**
     * Passes the name as EXTRA_DRIVER_NAME, and finishing means Back does not return to the login
     * screen.
     */
    fun proceedToMain(driverName: String) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("EXTRA_DRIVER_NAME", driverName)
        startActivity(intent)
        finish() // Bezárjuk a belépési oldalt
    }
}
