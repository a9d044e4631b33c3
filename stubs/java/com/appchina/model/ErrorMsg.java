/* Stand-in for the AppChina (YYH) user SDK's ErrorMsg: an error the login screen reports (not the real SDK). */
package com.appchina.model;

public class ErrorMsg {
}
