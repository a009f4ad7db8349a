/*
 * Empty class with no fields or methods; instances carry only their type.
 */
package com.sylarex.thinernewview.router.data;

public class SmartSceneClickData {
}
