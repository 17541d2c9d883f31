package com.pridelix.broadband.partner;

/** Top-level name of AppConstants.StatusCheck. */
public class StatusCheck extends AppConstants.StatusCheck {
}
