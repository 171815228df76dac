package com.faceunity.fulive.view;

/**
 * 提供 fuSetup 所需的 FaceUnity 授权数据（auth pack）。开发者的授权证书不在本仓库中，
 * 因此返回空数据；替代的直通引擎不需要授权
 */
public class Sha1ByteSolver {

    public static byte[] solveBytes() {
        return new byte[0];
    }
}
