package com.vallalia.travelplan.travelplan.cachor.web;

/**
 * The kind of page a web cache request is for (carried as the request's tag).
 */
public enum TemplateCode {
    TIPS,
    UTILITY,
    PAGE
}
