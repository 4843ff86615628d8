// The MRAID 2.0 object that BOOMMRAIDView gives an ad: the ad's calls become mraid:// commands
// for the container; the container calls setSupports, setPlacementType, setState,
// fireReadyEvent and triggerErrorEvent.
(function () {
    var listeners = {}, state = 'loading', placementType = 'inline', supports = {};

    function command(name, query) {
        window.location = 'mraid://' + name + (query ? '?' + query : '');
    }

    function fire(event, args) {
        (listeners[event] || []).slice().forEach(function (listener) {
            listener.apply(null, args);
        });
    }

    window.mraid = {
        SUPPORTED_FEATURES: {CALENDAR: 'calendar', INLINEVIDEO: 'inlineVideo', SMS: 'sms', STOREPICTURE: 'storePicture', TEL: 'tel'},
        getVersion: function () { return '2.0'; },
        getState: function () { return state; },
        getPlacementType: function () { return placementType; },
        isViewable: function () { return state === 'default'; },
        supports: function (feature) { return supports[feature] === true; },
        addEventListener: function (event, listener) {
            (listeners[event] = listeners[event] || []).push(listener);
        },
        removeEventListener: function (event, listener) {
            listeners[event] = (listeners[event] || []).filter(function (other) { return other !== listener; });
        },
        close: function () { command('close'); },
        open: function (url) { command('open', 'url=' + encodeURIComponent(url)); },
        playVideo: function (url) { command('playVideo', 'url=' + encodeURIComponent(url)); },
        useCustomClose: function (use) { command('useCustomClose', 'useCustomClose=' + use); },
        setOrientationProperties: function (properties) {
            command('setOrientationProperties', 'properties=' + encodeURIComponent(JSON.stringify(properties)));
        },
        createCalendarEvent: function (event) {
            command('createCalendarEvent', 'eventJSON=' + encodeURIComponent(JSON.stringify(event)));
        },
        setSupports: function (feature, supported) { supports[feature] = supported; },
        setPlacementType: function (type) { placementType = type; },
        setState: function (newState) {
            state = newState;
            fire('stateChange', [newState]);
        },
        fireReadyEvent: function () { fire('ready', []); },
        triggerErrorEvent: function (message, action) { fire('error', [message, action]); }
    };
})();
