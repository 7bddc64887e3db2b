/*
 * Empty subclass of JPush's JCommonService, adding no behavior of its own.
 */
package com.torritia.tianding.push

import cn.jpush.android.service.JCommonService

class JPushService : JCommonService() {
}
