package com.dh;

/**
 * SDK 常量基类 (渠道常量类继承它, 如 SdkConstants)。
 */
public class DALVADEXConst {
}
