package com.sylarex.thinkernewview.Activity;

/**
 * Action editor of a global scene (GlobalSceneItemAty, with "GLOBAL" true and the scene's "id").
 * SceneEditActionAty holds the editor for both kinds of scene and follows the "GLOBAL" extra.
 */
public class GlobleEditActionAty extends SceneEditActionAty {
}
