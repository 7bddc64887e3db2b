/*
 * Declares an empty class with no members, state or constructor parameters.
 */
package com.torritia.tianding.huanxin

class CustomerChatManager
