package com.mivavik.csgoinventory.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class InventoryViewModel : ViewModel() {

    private val _loaded = MutableLiveData<Boolean>()

    val loaded: LiveData<Boolean>
        get() = _loaded

    /**
     * Called from a background coroutine after a load, hence postValue.
     */
    fun refresh() {
        _loaded.postValue(true)
    }

}
