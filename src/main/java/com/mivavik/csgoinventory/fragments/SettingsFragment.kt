/*
 * Shows the preferences from R.xml.settings. When the "view_licenses" preference is tapped, it
 * opens a dialog whose content is a WebView loading the bundled licenses.html asset, with an OK
 * button that only dismisses it.
 */
package com.mivavik.csgoinventory.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.mivavik.csgoinventory.R

class SettingsFragment : PreferenceFragmentCompat() {
    private class DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Nothing to do, the dialog closes itself
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)
        findPreference<Preference>("view_licenses")?.setOnPreferenceClickListener {
            AlertDialog.Builder(
                requireContext(),
                R.style.Theme_MaterialComponents_Light_Dialog
            )
                .setTitle("Open Source Licenses")
                .setView((LayoutInflater.from(context).inflate(R.layout.dialog_licenses, null) as WebView)
                    .apply { loadUrl("file:///android_asset/licenses.html") })
                .setPositiveButton(android.R.string.ok, DismissListener())
                .show()
            // Returning false reports the click as not handled, so the preference's default click
            // handling still runs.
            return@setOnPreferenceClickListener false
        }
    }
}
