// Stand-in for the VK Android SDK (a sign-in and social service, not rebuilt): a parsed list.
package com.vk.sdk.api.model;

import java.util.ArrayList;

public class VKList<T> extends ArrayList<T> {
}
