package com.torritia.tianding.view.viewmodel

/**
 * Describe: 透支
 */
class AOverdraftViewModel
